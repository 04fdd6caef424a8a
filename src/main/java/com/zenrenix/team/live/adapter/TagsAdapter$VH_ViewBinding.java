/*
 * Looks up the four views of a tag row by id under the source view and stores them in the fields
 * of TagsAdapter.VH, then clears them in unbind. Each lookup fails when its id is missing. unbind
 * nulls the target, so a second call throws instead of clearing anything twice.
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

public class TagsAdapter$VH_ViewBinding<T extends TagsAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public TagsAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The address field is bound to the isnew id, the same pairing as the annotation on VH.
    target.address = Utils.findRequiredViewAsType(source, R.id.isnew, "field 'address'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reaching this line means unbind has already run once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.address = null;
    target.add = null;
    target.layout = null;

    this.target = null;
  }
}
