/*
 * Wires the seven annotated view fields of ChooseTagsActivity, among them the search box, the
 * recycler list and the tag flow layout, and clears them on unbind. Each lookup throws an
 * exception naming the field if its id is absent from source or the view has another type.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ChooseTagsActivity_ViewBinding<T extends ChooseTagsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseTagsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.noxianshi = Utils.findRequiredViewAsType(source, R.id.noxianshi, "field 'noxianshi'", TextView.class);
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be released only once; after unbind sets target to null, a further call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.search = null;
    target.recyclerview = null;
    target.noxianshi = null;
    target.idFlowlayout = null;

    // Target is cleared last so the guard above can detect a repeated unbind.
    this.target = null;
  }
}
