/*
 * Fills the three bound view fields of the fragment from its inflated layout and nulls them again
 * when unbound.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class OtherYingXiangFragment_ViewBinding<T extends OtherYingXiangFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherYingXiangFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups are required: an absent id or a view of another type throws, with the quoted field
    // name in the message.
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", TextView.class);
    target.shoucang = Utils.findRequiredViewAsType(source, R.id.shoucang, "field 'shoucang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idFlowlayout = null;
    target.zan = null;
    target.shoucang = null;

    // Dropping target here is what makes a repeated unbind throw above.
    this.target = null;
  }
}
