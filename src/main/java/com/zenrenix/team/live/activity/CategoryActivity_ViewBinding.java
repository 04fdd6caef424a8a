/*
 * Binds a CategoryActivity's title, right, toolbar, idFlowlayout and recyclerview fields by id
 * from a source view. Each lookup fails with the field name in the message when the view is
 * missing or of another type. unbind sets those five fields and the stored target to null.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder
{
  protected T target;

  @UiThread
  public CategoryActivity_ViewBinding(T target, View source)
  {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }
  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    // unbind works only once: target is nulled at the end, so a second call throws instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.idFlowlayout = null;
    target.recyclerview = null;

    this.target = null;
  }
}
