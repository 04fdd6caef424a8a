/*
 * Attaches the three view fields of a SearchAllUserAdapter.VH to children of the row view by id,
 * and clears them on unbind. unbind throws if the target was already cleared, so each binding can
 * be undone only once.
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

public class SearchAllUserAdapter$VH_ViewBinding<T extends SearchAllUserAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllUserAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has another type.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.layout = null;

    this.target = null;
  }
}
