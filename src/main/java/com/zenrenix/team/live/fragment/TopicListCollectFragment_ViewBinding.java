/*
 * Connects the views of the layout inflated by TopicListCollectFragment to that fragment's
 * annotated fields and releases them again. The constructor finds eight views by id under the
 * source view, each checked against its expected class, and stores them on the target. unbind
 * nulls those same fields and forgets the target. The fragment's onDestroyView calls unbind, after
 * which its network callbacks see refreshLayout as null.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 收藏的话题列表界面
 */
public class TopicListCollectFragment_ViewBinding<T extends TopicListCollectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TopicListCollectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // source or the view has a different class.
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'rbtn1'", RadioButton.class);
    target.rbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn2, "field 'rbtn2'", RadioButton.class);
    target.rbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn3, "field 'rbtn3'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.activity_main_rgroup, "field 'group'", RadioGroup.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.layoutNo = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbtn1 = null;
    target.rbtn2 = null;
    target.rbtn3 = null;
    target.group = null;
    target.recyclerview = null;
    target.fans = null;
    target.layoutNo = null;

    target.refreshLayout = null;

    this.target = null;
  }
}
