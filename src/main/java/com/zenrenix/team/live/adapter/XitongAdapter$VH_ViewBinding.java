/*
 * Looks up the time, name and layout views inside a row and stores them on its view holder, then
 * sets them back to null on unbind; each binding can be unbound only once.
 */
package com.zenrenix.team.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class XitongAdapter$VH_ViewBinding<T extends XitongAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public XitongAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or has another view type, so the row
    // layout must contain all three ids.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.name = null;
    target.layout = null;

    this.target = null;
  }
}
