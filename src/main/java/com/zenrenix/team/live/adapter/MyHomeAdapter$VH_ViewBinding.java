/*
 * Looks up each of the holder's views by id inside the item view and stores it in the matching
 * field of the target holder, and unbind later clears those same fields. The constructor has to
 * run before any of the holder's view fields are read. unbind can succeed only once, because a
 * second call finds target already null and throws.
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
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The binder works for any VH subtype T and keeps a reference to the holder in target until unbind
 * runs.
 */
public class MyHomeAdapter$VH_ViewBinding<T extends MyHomeAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public MyHomeAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has a different class. Every layout passed here must therefore contain
    // all eighteen ids with these view types.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.zhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'zhiwei'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", MyVideoPlayer.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.linShare = Utils.findRequiredViewAsType(source, R.id.lin_share, "field 'linShare'", LinearLayout.class);
    target.ivcollect = Utils.findRequiredViewAsType(source, R.id.ivcollect, "field 'ivcollect'", ImageView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", TextView.class);
    target.linCollect = Utils.findRequiredViewAsType(source, R.id.lin_collect, "field 'linCollect'", LinearLayout.class);
    target.ivup = Utils.findRequiredViewAsType(source, R.id.ivup, "field 'ivup'", ImageView.class);
    target.up = Utils.findRequiredViewAsType(source, R.id.up, "field 'up'", TextView.class);
    target.linUp = Utils.findRequiredViewAsType(source, R.id.lin_up, "field 'linUp'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call fails immediately instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null drops the holder's references to views from the old item layout.
    target.civ = null;
    target.name = null;
    target.zhiwei = null;
    target.focus = null;
    target.time = null;
    target.video = null;
    target.content = null;
    target.idFlowlayout = null;
    target.msg = null;
    target.share = null;
    target.linShare = null;
    target.ivcollect = null;
    target.collect = null;
    target.linCollect = null;
    target.ivup = null;
    target.up = null;
    target.linUp = null;
    target.layout = null;

    // Clearing target last is what makes the guard above throw on any later call.
    this.target = null;
  }
}
