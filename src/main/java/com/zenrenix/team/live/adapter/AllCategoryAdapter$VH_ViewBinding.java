/*
 * Fills the title, arrow icon, tag grid and clickable row fields of an AllCategoryAdapter.VH from
 * its item view, and clears them again on unbind. Binding happens once per holder in its
 * constructor, and unbind throws if called a second time because target is then null.
 */
package com.zenrenix.team.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpic.team.basetools.view.MyGridView;
import com.zenrenix.team.live.R;

public class AllCategoryAdapter$VH_ViewBinding<T extends AllCategoryAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public AllCategoryAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the row layout must contain title, up, mgv and layout ids with
    // these exact view types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.up = Utils.findRequiredViewAsType(source, R.id.up, "field 'up'", ImageView.class);
    target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", MyGridView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.up = null;
    target.mgv = null;
    target.layout = null;

    // Dropping the holder reference is what turns a later unbind into an IllegalStateException.
    this.target = null;
  }
}
