/*
 * Connects the three views of a search-user row to the fields of SearchUserAdapter.VH, and later
 * releases them. The constructor finds each view by id under the source view and casts it to the
 * field's type, failing if an id is absent. unbind nulls the same fields and then the target, so
 * it can run only once per binding.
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

public class SearchUserAdapter$VH_ViewBinding<T extends SearchUserAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public SearchUserAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.layout = null;

    this.target = null;
  }
}
