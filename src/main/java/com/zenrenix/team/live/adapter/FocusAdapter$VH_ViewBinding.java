/*
 * Finds the avatar, name, row layout and follow button of a followed-user row and stores them in
 * the holder's fields, and unbind() clears them. Every lookup happens in the constructor. A second
 * unbind() throws.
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

public class FocusAdapter$VH_ViewBinding<T extends FocusAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public FocusAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // The view id is_focus is stored in the field isFocus.
    target.isFocus = Utils.findRequiredViewAsType(source, R.id.is_focus, "field 'isFocus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.layout = null;
    target.isFocus = null;

    this.target = null;
  }
}
