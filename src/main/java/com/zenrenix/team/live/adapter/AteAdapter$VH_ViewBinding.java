/*
 * Fills the avatar, name, row and follow-button fields of an AteAdapter.VH from its item view, and
 * releases them on unbind. The constructor runs once per holder, and unbind throws on a second
 * call because target has already been cleared.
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

public class AteAdapter$VH_ViewBinding<T extends AteAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public AteAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups fail when an id is absent or has the wrong view type, so item_focus must
    // define civ, name, layout and is_focus.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.isFocus = Utils.findRequiredViewAsType(source, R.id.is_focus, "field 'isFocus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.layout = null;
    target.isFocus = null;

    // After this the holder no longer holds its views, and any further unbind throws.
    this.target = null;
  }
}
