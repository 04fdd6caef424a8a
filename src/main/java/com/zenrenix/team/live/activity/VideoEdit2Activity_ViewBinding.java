/*
 * Attaches thirteen views of the VideoEdit2Activity layout to its fields and detaches them later,
 * under ButterKnife's Unbinder contract. The constructor searches under source for each id and
 * stores the typed view. unbind nulls the same fields and the activity reference, so it succeeds
 * once per binding and throws after that.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.view.SquareGLSurfaceView;
import com.warkiz.widget.IndicatorSeekBar;

public class VideoEdit2Activity_ViewBinding<T extends VideoEdit2Activity> implements Unbinder {
  protected T target;

  /**
   * Main thread only. A missing id or a view of the wrong class throws IllegalStateException with
   * the quoted field name, and the fields assigned before it stay in place.
   */
  @UiThread
  public VideoEdit2Activity_ViewBinding(T target, View source) {
    this.target = target;

    // The field and the id have different names here: mPreviewView is read from R.id.preview and
    // must be a SquareGLSurfaceView.
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreviewView'", SquareGLSurfaceView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.yinliang = Utils.findRequiredViewAsType(source, R.id.yinliang, "field 'yinliang'", TextView.class);
    target.xuanyinyue = Utils.findRequiredViewAsType(source, R.id.xuanyinyue, "field 'xuanyinyue'", TextView.class);
    target.lvjing = Utils.findRequiredViewAsType(source, R.id.lvjing, "field 'lvjing'", TextView.class);
    target.xuanfeng = Utils.findRequiredViewAsType(source, R.id.xuanfeng, "field 'xuanfeng'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.relate = Utils.findRequiredViewAsType(source, R.id.relate, "field 'relate'", LinearLayout.class);
    target.pop = Utils.findRequiredViewAsType(source, R.id.pop, "field 'pop'", LinearLayout.class);
    // Both seek bars must be IndicatorSeekBar views, each under its own id.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", IndicatorSeekBar.class);
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", IndicatorSeekBar.class);
    target.layoutLight = Utils.findRequiredViewAsType(source, R.id.layoutLight, "field 'layoutLight'", LinearLayout.class);
    target.tie = Utils.findRequiredViewAsType(source, R.id.tie, "field 'tie'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field lets the null check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPreviewView = null;
    target.toolbar = null;
    target.yinliang = null;
    target.xuanyinyue = null;
    target.lvjing = null;
    target.xuanfeng = null;
    target.next = null;
    target.relate = null;
    target.pop = null;
    target.seekbar = null;
    target.seekbar1 = null;
    target.layoutLight = null;
    target.tie = null;

    // Nulled after the fields, so a repeated unbind hits the check above.
    this.target = null;
  }
}
