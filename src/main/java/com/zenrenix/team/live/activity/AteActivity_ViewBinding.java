/*
 * Wires AteActivity's six view fields to the views with matching ids under `source`, and clears
 * them again in unbind. The constructor fills every field the activity reads in initView and
 * registerListener, so those methods depend on it having run.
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

public class AteActivity_ViewBinding<T extends AteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws instead of returning null when the id is missing or the view has another
    // type, so a layout without one of these views fails here rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because `target` is set to null at the end, a second call to unbind throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.layoutNo = null;
    target.fans = null;

    this.target = null;
  }
}
