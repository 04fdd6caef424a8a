/*
 * Looks up a ChangeInfoActivity's title, right, toolbar, et and intro views by id and assigns them
 * to its fields. Each lookup fails with the field name when the view is missing or of another
 * type. unbind sets the five fields and the stored target to null; a second call throws
 * IllegalStateException.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class ChangeInfoActivity_ViewBinding<T extends ChangeInfoActivity> implements Unbinder
{
  protected T target;

  @UiThread
  public ChangeInfoActivity_ViewBinding(T target, View source)
  {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
  }
  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.et = null;
    target.intro = null;

    this.target = null;
  }
}
