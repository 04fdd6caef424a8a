/*
 * Wires a WebHotActivity's web view, title text, toolbar and share icon to the views with matching
 * ids under a source view, and later releases them. The constructor has to run before unbind, and
 * unbind can run only once, because a second call finds target null and throws.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class WebHotActivity_ViewBinding<T extends WebHotActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebHotActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view has another type, so the
    // layout must hold all four ids.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.title = null;
    target.toolbar = null;
    target.share = null;

    // Clearing target marks this binding as spent, which is why a repeat unbind throws instead of
    // silently doing nothing.
    this.target = null;
  }
}
