/*
 * Connects twenty-one views of the VideoRecordActivity layout to its fields and releases them
 * later, under ButterKnife's Unbinder contract. The constructor looks up each id under source and
 * casts the view to the field's class. unbind sets those fields to null and then clears the
 * activity reference, which makes any second unbind throw.
 */
package com.zenrenix.team.live.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.view.SectionProgressBar;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means released.
   */
  protected T target;

  /**
   * Main thread only. A missing id or a view of the wrong class throws IllegalStateException with
   * the quoted field name, and the fields set before it stay assigned.
   */
  @UiThread
  public VideoRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // preview is typed as a plain GLSurfaceView.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", GLSurfaceView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fanzhuan = Utils.findRequiredViewAsType(source, R.id.fanzhuan, "field 'fanzhuan'", TextView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", LinearLayout.class);
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    // mSectionProgressBar is read from R.id.record_progressbar, whose name differs from the field,
    // and must be a SectionProgressBar.
    target.mSectionProgressBar = Utils.findRequiredViewAsType(source, R.id.record_progressbar, "field 'mSectionProgressBar'", SectionProgressBar.class);
    target.shoot = Utils.findRequiredViewAsType(source, R.id.shoot, "field 'shoot'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // relate must be a RelativeLayout in this layout.
    target.relate = Utils.findRequiredViewAsType(source, R.id.relate, "field 'relate'", RelativeLayout.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.flash = Utils.findRequiredViewAsType(source, R.id.flash, "field 'flash'", TextView.class);
    // The five RadioButtons are bound one by one under their own ids, and group is bound
    // separately as a RadioGroup.
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'rbtn1'", RadioButton.class);
    target.rbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn2, "field 'rbtn2'", RadioButton.class);
    target.rbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn3, "field 'rbtn3'", RadioButton.class);
    target.rbtn4 = Utils.findRequiredViewAsType(source, R.id.rbtn4, "field 'rbtn4'", RadioButton.class);
    target.rbtn5 = Utils.findRequiredViewAsType(source, R.id.rbtn5, "field 'rbtn5'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", TextView.class);
    target.fujia = Utils.findRequiredViewAsType(source, R.id.fujia, "field 'fujia'", LinearLayout.class);
  }

  /**
   * Overrides must call super. It clears every field bound above, then the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preview = null;
    target.toolbar = null;
    target.fanzhuan = null;
    target.load = null;
    target.ivload = null;
    target.mSectionProgressBar = null;
    target.shoot = null;
    target.next = null;
    target.time = null;
    target.relate = null;
    target.speed = null;
    target.flash = null;
    target.rbtn1 = null;
    target.rbtn2 = null;
    target.rbtn3 = null;
    target.rbtn4 = null;
    target.rbtn5 = null;
    target.group = null;
    target.cancel = null;
    target.filter = null;
    target.fujia = null;

    // Nulled last so the check above catches a repeated call.
    this.target = null;
  }
}
