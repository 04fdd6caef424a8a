/*
 * Binds StoreStatusActivity's title, toolbar, three metric labels, their three status texts and
 * the apply button from a root view. Each lookup throws if its id is absent or has another view
 * type. unbind nulls all of these fields and the target, and it refuses a second call.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class StoreStatusActivity_ViewBinding<T extends StoreStatusActivity> implements Unbinder {
  protected T target;

  /**
   * Fields are assigned in the order listed. The quoted "field '…'" string appears only in the
   * exception message when a lookup fails.
   */
  @UiThread
  public StoreStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.liulan = Utils.findRequiredViewAsType(source, R.id.liulan, "field 'liulan'", TextView.class);
    target.liulanda = Utils.findRequiredViewAsType(source, R.id.liulanda, "field 'liulanda'", TextView.class);
    target.fensi = Utils.findRequiredViewAsType(source, R.id.fensi, "field 'fensi'", TextView.class);
    target.fensida = Utils.findRequiredViewAsType(source, R.id.fensida, "field 'fensida'", TextView.class);
    target.shipin = Utils.findRequiredViewAsType(source, R.id.shipin, "field 'shipin'", TextView.class);
    target.shipinda = Utils.findRequiredViewAsType(source, R.id.shipinda, "field 'shipinda'", TextView.class);
    target.shenqing = Utils.findRequiredViewAsType(source, R.id.shenqing, "field 'shenqing'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.liulan = null;
    target.liulanda = null;
    target.fensi = null;
    target.fensida = null;
    target.shipin = null;
    target.shipinda = null;
    target.shenqing = null;

    this.target = null;
  }
}
