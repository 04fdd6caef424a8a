/*
 * Fills the seven view fields of a HudongAdapter.VH from a row view, and clears them again. The
 * constructor looks up each field by its resource ID inside source and keeps target. unbind uses
 * that target to null every field, then nulls target itself.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class HudongAdapter$VH_ViewBinding<T extends HudongAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public HudongAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // civ is declared as CircleImageView, so the view with ID civ in the row layout must be of
    // that class, or the lookup fails and names the field.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.lincontent = Utils.findRequiredViewAsType(source, R.id.lincontent, "field 'lincontent'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.action = null;
    target.time = null;
    target.content = null;
    target.lincontent = null;
    target.layout = null;

    this.target = null;
  }
}
