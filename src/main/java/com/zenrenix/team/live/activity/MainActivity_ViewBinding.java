/*
 * Binds the main screen's toolbar, search text, message icon and post icon from a source view into
 * the target activity's fields. unbind sets those fields and the target back to null. A missing or
 * mistyped view makes the constructor fail, and calling unbind twice throws.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
    target.post = Utils.findRequiredViewAsType(source, R.id.post, "field 'post'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind, the target is null, so this check turns a repeated call into an
    // exception instead of writing to a released activity.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.search = null;
    target.msg = null;
    target.post = null;

    this.target = null;
  }
}
