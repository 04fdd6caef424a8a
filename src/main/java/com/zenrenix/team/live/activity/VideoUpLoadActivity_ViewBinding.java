/*
 * Connects the thirteen view fields of VideoUpLoadActivity (toolbar, title, cover, the title
 * input, the next button, the tag flow layout and the tag, location and other rows) to the views
 * found under source, and clears them all in unbind. The constructor has to run before the
 * activity touches any of these fields. unbind releases the views so the activity no longer holds
 * them, and it may be called once.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class VideoUpLoadActivity_ViewBinding<T extends VideoUpLoadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoUpLoadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view is of another type, so a layout change that drops one of these ids fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", EditText.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    target.linTaghas = Utils.findRequiredViewAsType(source, R.id.lin_taghas, "field 'linTaghas'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.cuchuang = Utils.findRequiredViewAsType(source, R.id.cuchuang, "field 'cuchuang'", TextView.class);
    target.linLocate = Utils.findRequiredViewAsType(source, R.id.lin_locate, "field 'linLocate'", LinearLayout.class);
    target.linTag = Utils.findRequiredViewAsType(source, R.id.lin_tag, "field 'linTag'", LinearLayout.class);
    target.linCu = Utils.findRequiredViewAsType(source, R.id.lin_cu, "field 'linCu'", LinearLayout.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // this.target is null after a first unbind, so a repeated call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.cover = null;
    target.biaoti = null;
    target.next = null;
    target.idFlowlayout = null;
    target.linTaghas = null;
    target.address = null;
    target.cuchuang = null;
    target.linLocate = null;
    target.linTag = null;
    target.linCu = null;
    target.right = null;

    // Dropping the target as well lets the guard above detect the repeated call.
    this.target = null;
  }
}
