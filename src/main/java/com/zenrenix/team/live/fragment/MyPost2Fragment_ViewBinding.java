/*
 * Binds MyPost2Fragment's six annotated view fields to views looked up by id under a given root,
 * and clears them again on unbind. The constructor must run after the layout is inflated, and each
 * lookup fails if the id is missing or the view has another type. unbind nulls every field, and
 * the fragment's callbacks detect this through their refreshLayout null checks; a second unbind
 * throws IllegalStateException.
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

public class MyPost2Fragment_ViewBinding<T extends MyPost2Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyPost2Fragment_ViewBinding(T target, View source) {
    this.target = target;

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
    // target is cleared at the end of unbind, so a null here means unbind already ran.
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
