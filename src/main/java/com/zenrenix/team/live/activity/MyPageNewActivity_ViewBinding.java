/*
 * Binds MyPageNewActivity's view fields to views found by id under a source view, and clears them
 * again. The constructor looks up all eighteen ids with findRequiredViewAsType, which throws when
 * a view is missing or of the wrong type and names the field in its message. unbind nulls the same
 * fields and then target, so a second unbind throws IllegalStateException. A field added to the
 * activity with @BindView needs a matching line in both methods.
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

/**
 * Generic in T, so the same binding also serves subclasses of MyPageNewActivity.
 */
public class MyPageNewActivity_ViewBinding<T extends MyPageNewActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public MyPageNewActivity_ViewBinding(T target, View source) {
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
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
    target.isFocus = Utils.findRequiredViewAsType(source, R.id.is_focus, "field 'isFocus'", TextView.class);
    target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.bianji = Utils.findRequiredViewAsType(source, R.id.bianji, "field 'bianji'", TextView.class);
    target.ccid = Utils.findRequiredViewAsType(source, R.id.ccid, "field 'ccid'", TextView.class);
    target.liu = Utils.findRequiredViewAsType(source, R.id.liu, "field 'liu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking target first makes a repeated unbind fail fast instead of quietly nulling fields a
    // second time.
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
    target.phone = null;
    target.isFocus = null;
    target.qianming = null;
    target.focus = null;
    target.fans = null;
    target.share = null;
    target.bianji = null;
    target.ccid = null;
    target.liu = null;

    // Clearing target last leaves the activity free of references held by this binding.
    this.target = null;
  }
}
