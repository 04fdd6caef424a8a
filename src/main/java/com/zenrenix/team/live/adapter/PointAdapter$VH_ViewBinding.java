/*
 * Attaches each view field of a PointAdapter.VH to its child view in the row layout, and later
 * clears those references. The constructor finds every view by id in the source view and casts it
 * to the field's type. unbind nulls the same fields and then its own target, so a second unbind
 * call fails at once.
 */
package com.zenrenix.team.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpic.team.basetools.view.MyGridView;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.shuyu.textutillib.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PointAdapter$VH_ViewBinding<T extends PointAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public PointAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // the source view or the view has another type. The row layout must therefore contain all
    // fourteen ids bound below.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.zhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'zhiwei'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.etv = Utils.findRequiredViewAsType(source, R.id.etv, "field 'etv'", RichTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.iszhiding = Utils.findRequiredViewAsType(source, R.id.iszhiding, "field 'iszhiding'", TextView.class);
    target.ivup = Utils.findRequiredViewAsType(source, R.id.ivup, "field 'ivup'", ImageView.class);
    target.up = Utils.findRequiredViewAsType(source, R.id.up, "field 'up'", TextView.class);
    target.linUp = Utils.findRequiredViewAsType(source, R.id.lin_up, "field 'linUp'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", MyGridView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", MyVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as a bound flag. It is null only after an earlier unbind, so a repeated call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.zhiwei = null;
    target.more = null;
    target.etv = null;
    target.time = null;
    target.msg = null;
    target.iszhiding = null;
    target.ivup = null;
    target.up = null;
    target.linUp = null;
    target.layout = null;
    target.mgv = null;
    target.video = null;

    // The target is cleared last so the null check above catches any later call.
    this.target = null;
  }
}
