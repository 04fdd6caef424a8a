/*
 * Wires each view field of a CommentChildAdapter.VH row holder to the view with the matching id in
 * the inflated row, then releases them again. The constructor resolves every field through
 * Utils.findRequiredViewAsType, which throws when an id is missing from the layout. unbind nulls
 * the same fields and drops the target, so it can run only once per binding.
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

import com.zenrenix.team.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is the holder being filled; the generic bound lets any subtype of VH be bound the same way.
 */
public class CommentChildAdapter$VH_ViewBinding<T extends CommentChildAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public CommentChildAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.ivup = Utils.findRequiredViewAsType(source, R.id.ivup, "field 'ivup'", ImageView.class);
    target.ivdelete = Utils.findRequiredViewAsType(source, R.id.ivdelete, "field 'ivdelete'", ImageView.class);
    target.tvup = Utils.findRequiredViewAsType(source, R.id.tvup, "field 'tvup'", TextView.class);
    target.linup = Utils.findRequiredViewAsType(source, R.id.linup, "field 'linup'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.time = null;
    target.content = null;
    target.ivup = null;
    target.ivdelete = null;
    target.tvup = null;
    target.linup = null;
    target.layout = null;

    this.target = null;
  }
}
