/*
 * Connects the sixteen views of the TopicDetailsActivity layout to the activity's fields and later
 * clears them, under ButterKnife's Unbinder contract. The constructor searches the given root view
 * for each id and stores the typed view in the field of the same name. unbind nulls every one of
 * those fields and then drops the activity reference, so each instance can be unbound once after
 * binding.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpic.team.basetools.view.MyGridView;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.textutillib.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicDetailsActivity_ViewBinding<T extends TopicDetailsActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException if the id is not under
   * source or the view has another class, and the quoted field name appears in the message; if a
   * lookup fails part-way, the fields assigned before it stay set.
   */
  @UiThread
  public TopicDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.zhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'zhiwei'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.titletv = Utils.findRequiredViewAsType(source, R.id.titletv, "field 'titletv'", TextView.class);
    // content must be a RichTextView and mgv a MyGridView or a subclass of these, or the type
    // check throws.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RichTextView.class);
    target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", MyGridView.class);
    target.youhuashuo = Utils.findRequiredViewAsType(source, R.id.youhuashuo, "field 'youhuashuo'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", MyVideoPlayer.class);
    target.guandianshu = Utils.findRequiredViewAsType(source, R.id.guandianshu, "field 'guandianshu'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Subclasses that override this must call super. A second call finds target null and throws
   * rather than doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.civ = null;
    target.name = null;
    target.zhiwei = null;
    target.time = null;
    target.titletv = null;
    target.content = null;
    target.mgv = null;
    target.youhuashuo = null;
    target.scroll = null;
    target.video = null;
    target.guandianshu = null;
    target.recyclerview = null;
    target.refreshLayout = null;

    // Cleared last, after the fields, so the null check above rejects any later call.
    this.target = null;
  }
}
