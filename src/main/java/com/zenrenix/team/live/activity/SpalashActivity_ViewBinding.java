/*
 * Binds SpalashActivity's splash image and jump text from a root view, throwing if either id is
 * absent or has the wrong type. unbind nulls both fields and the target, and it throws if called a
 * second time.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class SpalashActivity_ViewBinding<T extends SpalashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SpalashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.spash = Utils.findRequiredViewAsType(source, R.id.spash, "field 'spash'", ImageView.class);
    target.jump = Utils.findRequiredViewAsType(source, R.id.jump, "field 'jump'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spash = null;
    target.jump = null;

    this.target = null;
  }
}
