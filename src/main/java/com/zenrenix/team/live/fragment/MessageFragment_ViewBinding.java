/*
 * Wires the views of a message screen's layout into the fields of a MessageFragment, and later
 * clears them. The constructor finds each view by id under the given root view and casts it to the
 * field's type. unbind nulls every field it set and drops its hold on the fragment. The
 * constructor must run once, on the UI thread, before the fields are used, and unbind may be
 * called only once.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.view.DragView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source has no view with that id,
    // or if the view is not of the given class. A layout missing any of these views therefore
    // cannot be bound.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hot'", DragView.class);
    target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", GridView.class);
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'rbtn1'", RadioButton.class);
    target.rbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn2, "field 'rbtn2'", RadioButton.class);
    target.rbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn3, "field 'rbtn3'", RadioButton.class);
    target.rbtn4 = Utils.findRequiredViewAsType(source, R.id.rbtn4, "field 'rbtn4'", RadioButton.class);
    target.rbtn5 = Utils.findRequiredViewAsType(source, R.id.rbtn5, "field 'rbtn5'", RadioButton.class);
    // The field name differs from the id here: group is filled from activity_main_rgroup.
    target.group = Utils.findRequiredViewAsType(source, R.id.activity_main_rgroup, "field 'group'", RadioGroup.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each field in the same set the constructor filled, so the fragment keeps no
    // references to views of the released layout.
    target.refreshLayout = null;
    target.recyclerview = null;
    target.layoutNo = null;
    target.reload = null;
    target.layout = null;
    target.hot = null;
    target.mgv = null;
    target.rbtn1 = null;
    target.rbtn2 = null;
    target.rbtn3 = null;
    target.rbtn4 = null;
    target.rbtn5 = null;
    target.group = null;
    target.fans = null;

    this.target = null;
  }
}
