/*
 * Binds the twelve views of ReplayTopicActivity to its fields by id in the constructor, and sets
 * them back to null in unbind. Calling unbind a second time throws, because target has already
 * been cleared.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpic.team.basetools.view.MyGridView;
import com.zenrenix.team.live.R;
import com.shuyu.textutillib.RichEditText;

/**
 * T lets a subclass of ReplayTopicActivity use this binder; target is held until unbind.
 */
public class ReplayTopicActivity_ViewBinding<T extends ReplayTopicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReplayTopicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, naming
    // the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ettitle = Utils.findRequiredViewAsType(source, R.id.ettitle, "field 'ettitle'", EditText.class);
    target.etcontent = Utils.findRequiredViewAsType(source, R.id.etcontent, "field 'etcontent'", RichEditText.class);
    target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", MyGridView.class);
    target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", ImageView.class);
    target.ate = Utils.findRequiredViewAsType(source, R.id.ate, "field 'ate'", ImageView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.ettitle = null;
    target.etcontent = null;
    target.mgv = null;
    target.lin = null;
    target.root = null;
    target.image = null;
    target.video = null;
    target.ate = null;
    target.topic = null;

    // Dropping the reference releases the activity and marks this binder as spent.
    this.target = null;
  }
}
