/*
 * Connects JvBaoTopicActivity's six view fields to the views in a given root, by ID, and can later
 * clear them all.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class JvBaoTopicActivity_ViewBinding<T extends JvBaoTopicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JvBaoTopicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with this ID is missing or is not of the given
    // type, so a layout without one of these six views fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.zishu = Utils.findRequiredViewAsType(source, R.id.zishu, "field 'zishu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.gv = null;
    target.right = null;
    target.et = null;
    target.zishu = null;

    this.target = null;
  }
}
