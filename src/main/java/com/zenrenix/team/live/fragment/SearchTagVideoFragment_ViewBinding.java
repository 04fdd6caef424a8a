/*
 * Copies refreshLayout, recyclerview and layoutNo of a SearchTagVideoFragment layout into the
 * fragment and clears them again. Each lookup throws when its id is missing or the view has
 * another type; unbind nulls the three fields and then target, so a second unbind throws
 * IllegalStateException.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchTagVideoFragment_ViewBinding<T extends SearchTagVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchTagVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recyclerview = null;
    target.layoutNo = null;

    // Cleared last so the check above can tell that unbind already ran.
    this.target = null;
  }
}
