/*
 * Wires MyShipinActivity's eight view fields to views in a source layout and clears them again on
 * unbind. The constructor resolves each id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls the same fields and then the target, so a second
 * call to unbind throws IllegalStateException.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyShipinActivity_ViewBinding<T extends MyShipinActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyShipinActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; clearing twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.title = null;
    target.toolbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.reload = null;
    target.layout = null;
    target.fans = null;
    target.layoutNo = null;

    this.target = null;
  }
}
