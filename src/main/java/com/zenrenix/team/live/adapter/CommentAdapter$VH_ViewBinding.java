/*
 * Connects a CommentAdapter.VH to the views of one inflated comment row. The constructor finds
 * each view by id in source, checks its type and stores it in the matching holder field. unbind
 * clears those fields and forgets the holder, so it must run only once after binding.
 */
package com.zenrenix.team.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$VH_ViewBinding<T extends CommentAdapter.VH> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks that the bindings are already gone.
   */
  protected T target;

  @UiThread
  public CommentAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup fails at once if the row layout lacks the id or the view has another class, so the
    // layout and the holder fields must stay in step.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.ivup = Utils.findRequiredViewAsType(source, R.id.ivup, "field 'ivup'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.ivdelete = Utils.findRequiredViewAsType(source, R.id.ivdelete, "field 'ivdelete'", ImageView.class);
    target.tvup = Utils.findRequiredViewAsType(source, R.id.tvup, "field 'tvup'", TextView.class);
    target.linup = Utils.findRequiredViewAsType(source, R.id.linup, "field 'linup'", LinearLayout.class);
    target.linold = Utils.findRequiredViewAsType(source, R.id.linold, "field 'linold'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // The nested list is bound the same way as the other views; its adapter and layout manager are
    // set later, by the adapter, on each bind.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civ = null;
    target.name = null;
    target.time = null;
    target.tag = null;
    target.content = null;
    target.ivup = null;
    target.more = null;
    target.ivdelete = null;
    target.tvup = null;
    target.linup = null;
    target.linold = null;
    target.layout = null;
    target.recyclerview = null;

    // Dropping the reference lets the holder be collected and makes any repeat call fail.
    this.target = null;
  }
}
