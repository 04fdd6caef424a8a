/*
 * Binds the title, toolbar, grid and right-hand action fields of ChooseIDChildActivity to views
 * found in source, and nulls them on unbind. A view id that is missing or of the wrong type makes
 * the constructor throw with the field named. Clearing target last makes a repeated unbind throw.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class ChooseIDChildActivity_ViewBinding<T extends ChooseIDChildActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseIDChildActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.gv = null;
    target.right = null;

    this.target = null;
  }
}
