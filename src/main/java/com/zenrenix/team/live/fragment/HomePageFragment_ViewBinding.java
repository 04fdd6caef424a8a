/*
 * Assigns the tab strip, pager, search field and message icon of HomePageFragment from its
 * inflated layout, and sets them back to null on unbind.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomePageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing from the layout or
    // the view has another type.
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the first call clears target, any further unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpagertab = null;
    target.viewpager = null;
    target.search = null;
    target.msg = null;

    this.target = null;
  }
}
