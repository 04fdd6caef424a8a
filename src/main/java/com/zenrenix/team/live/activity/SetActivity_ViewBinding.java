/*
 * Connects SetActivity's view fields to the views under a given root and clears them again later.
 * The constructor keeps the activity as target and looks up each id with findRequiredViewAsType,
 * which throws when an id is absent or has another view type. unbind sets the same fields and the
 * target to null, so each binding can be released only once.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.zenrenix.team.live.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  /**
   * source is the root to search. The quoted "field '…'" text is used only to name the field in
   * the exception if a lookup fails.
   */
  @UiThread
  public SetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tuisong = Utils.findRequiredViewAsType(source, R.id.tuisong, "field 'tuisong'", LinearLayout.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", LinearLayout.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.yijian = Utils.findRequiredViewAsType(source, R.id.yijian, "field 'yijian'", LinearLayout.class);
    target.xieyi = Utils.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", LinearLayout.class);
    target.yinsi = Utils.findRequiredViewAsType(source, R.id.yinsi, "field 'yinsi'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", LinearLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
    target.huancun = Utils.findRequiredViewAsType(source, R.id.huancun, "field 'huancun'", TextView.class);
    target.sbtn1 = Utils.findRequiredViewAsType(source, R.id.sbtn1, "field 'sbtn1'", SwitchButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.tuisong = null;
    target.clear = null;
    target.sex = null;
    target.yijian = null;
    target.xieyi = null;
    target.yinsi = null;
    target.about = null;
    target.logout = null;
    target.huancun = null;
    target.sbtn1 = null;

    // Dropping the target also stops this binding from holding the activity alive.
    this.target = null;
  }
}
