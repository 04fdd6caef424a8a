/*
 * Looks up the six views CollectVideoFragment uses by id in the inflated layout, assigns them to
 * its fields, and sets them back to null on unbind.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectVideoFragment_ViewBinding<T extends CollectVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so a layout mismatch shows up in onCreateView.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared below, a second unbind throws, so each binding can be unbound only
    // once; CollectVideoFragment calls it once per onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recyclerview = null;
    target.fans = null;
    target.layoutNo = null;
    target.reload = null;
    target.layout = null;

    this.target = null;
  }
}
