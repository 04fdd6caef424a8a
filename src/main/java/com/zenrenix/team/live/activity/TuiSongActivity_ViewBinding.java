/*
 * Binds the title, toolbar and switch of TuiSongActivity to its fields by id and clears them on
 * unbind, under ButterKnife's Unbinder contract.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.zenrenix.team.live.R;

public class TuiSongActivity_ViewBinding<T extends TuiSongActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws IllegalStateException, naming the field, if the id is missing or the view
   * has another class.
   */
  @UiThread
  public TuiSongActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sbtn1 = Utils.findRequiredViewAsType(source, R.id.sbtn1, "field 'sbtn1'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.sbtn1 = null;

    this.target = null;
  }
}
