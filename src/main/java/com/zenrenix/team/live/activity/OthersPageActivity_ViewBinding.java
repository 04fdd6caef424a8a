/*
 * Binds the views of an OthersPageActivity to its fields and later releases them. The constructor
 * looks up each of eighteen view ids in the given source view, checks the view's type and stores
 * it in the matching target field. unbind nulls all those fields and then the stored target, so
 * each binding can be released only once.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class OthersPageActivity_ViewBinding<T extends OthersPageActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * Must run on the UI thread. Every lookup is required: Utils.findRequiredViewAsType throws if
   * the id is absent from source or the view is not of the given class, and the quoted field name
   * goes into that error. A layout missing one of these ids therefore fails here at bind time
   * rather than later with a null field.
   */
  @UiThread
  public OthersPageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    target.isFocus = Utils.findRequiredViewAsType(source, R.id.is_focus, "field 'isFocus'", TextView.class);
    target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.bianji = Utils.findRequiredViewAsType(source, R.id.bianji, "field 'bianji'", TextView.class);
    target.ccid = Utils.findRequiredViewAsType(source, R.id.ccid, "field 'ccid'", TextView.class);
    target.liu = Utils.findRequiredViewAsType(source, R.id.liu, "field 'liu'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.collapsingToolbar = null;
    target.viewpagertab = null;
    target.appbar = null;
    target.viewpager = null;
    target.civ = null;
    target.name = null;
    target.intro = null;
    target.linContent = null;
    target.isFocus = null;
    target.qianming = null;
    target.focus = null;
    target.fans = null;
    target.share = null;
    target.bianji = null;
    target.ccid = null;
    target.liu = null;
    target.phone = null;

    // Clearing the target last is what makes any later unbind hit the check above.
    this.target = null;
  }
}
