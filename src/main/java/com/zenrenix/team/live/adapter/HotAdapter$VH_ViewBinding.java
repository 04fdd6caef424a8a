/*
 * Binds and releases the four view fields of a HotAdapter.VH. The constructor looks up each field
 * by its resource ID inside the row view and stores it on the holder. unbind nulls those fields
 * and drops the holder reference, so it can succeed only once.
 */
package com.zenrenix.team.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class HotAdapter$VH_ViewBinding<T extends HotAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public HotAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID, or a view of another class, fails here with a message
    // that names the field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.eye = Utils.findRequiredViewAsType(source, R.id.eye, "field 'eye'", TextView.class);
    target.linMessage = Utils.findRequiredViewAsType(source, R.id.lin_message, "field 'linMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.title = null;
    target.eye = null;
    target.linMessage = null;

    this.target = null;
  }
}
