/*
 * Copies the views of a SearchAllFragment layout into the fragment's fields and clears them again.
 * The constructor finds each view under source by id with Utils.findRequiredViewAsType, which
 * throws when a view is missing or has another type, so all five ids must exist in the inflated
 * layout.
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

public class SearchAllFragment_ViewBinding<T extends SearchAllFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview1 = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview1'", RecyclerView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview1, "field 'recyclerview'", RecyclerView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: unbind nulls it last, so a second call throws here instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recyclerview1 = null;
    target.recyclerview = null;
    target.more = null;
    target.layoutNo = null;

    this.target = null;
  }
}
