/*
 * Finds each view that a reply row's holder uses inside the inflated row and stores it in the
 * holder's fields, and unbind() sets those fields back to null. All lookups run in the
 * constructor, so a missing view or a view of the wrong type stops the binding there. The binding
 * keeps its holder until unbind() runs.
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

public class CommentTopicChildAdapter$VH_ViewBinding<T extends CommentTopicChildAdapter.VH> implements Unbinder {
  /**
   * Holds the bound holder until unbind(); null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public CommentTopicChildAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name goes into the error message if the view is missing or is not of the
    // requested class.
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
    // A second unbind() throws instead of doing nothing, so each binding can be cleared only once.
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

    // Dropping the holder here is what makes any later unbind() call hit the check above.
    this.target = null;
  }
}
