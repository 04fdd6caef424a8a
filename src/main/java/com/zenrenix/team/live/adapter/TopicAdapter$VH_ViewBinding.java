/*
 * Binds the twelve views of a topic row to the fields of TopicAdapter.VH and releases them again.
 * The constructor finds each view by id under the source view and casts it to the field's type,
 * failing when an id is absent or the view has a different type. unbind nulls every field and then
 * the target, which makes any later unbind call throw.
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
import com.shuyu.textutillib.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicAdapter$VH_ViewBinding<T extends TopicAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public TopicAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // content is looked up as a RichTextView so the adapter can give it mention spans, a mention
    // color and a click callback.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RichTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.ivcollect = Utils.findRequiredViewAsType(source, R.id.ivcollect, "field 'ivcollect'", ImageView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", TextView.class);
    // The field linCollect maps to the lin_collect id, and the adapter uses this view as the
    // collect tap area.
    target.linCollect = Utils.findRequiredViewAsType(source, R.id.lin_collect, "field 'linCollect'", LinearLayout.class);
    // civ1 to civ3 hold at most three participant avatars, and the adapter hides the ones it has
    // no entry for.
    target.civ1 = Utils.findRequiredViewAsType(source, R.id.civ1, "field 'civ1'", CircleImageView.class);
    target.civ2 = Utils.findRequiredViewAsType(source, R.id.civ2, "field 'civ2'", CircleImageView.class);
    target.civ3 = Utils.findRequiredViewAsType(source, R.id.civ3, "field 'civ3'", CircleImageView.class);
    // canyu and taolun are both bound, but the adapter keeps exactly one of them visible depending
    // on the participant count.
    target.canyu = Utils.findRequiredViewAsType(source, R.id.canyu, "field 'canyu'", TextView.class);
    target.taolun = Utils.findRequiredViewAsType(source, R.id.taolun, "field 'taolun'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard turns a repeated unbind into an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.content = null;
    target.time = null;
    target.ivcollect = null;
    target.collect = null;
    target.linCollect = null;
    target.civ1 = null;
    target.civ2 = null;
    target.civ3 = null;
    target.canyu = null;
    target.taolun = null;
    target.layout = null;

    this.target = null;
  }
}
