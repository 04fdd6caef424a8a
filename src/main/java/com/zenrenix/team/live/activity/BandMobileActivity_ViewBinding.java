/*
 * Wires BandMobileActivity's six view fields to the views with matching ids under `source`, and
 * unbind sets them back to null. The activity's listeners and validation read these fields, so the
 * binding must exist before registerListener runs.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

public class BandMobileActivity_ViewBinding<T extends BandMobileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BandMobileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the requested type, so a
    // mismatched layout fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.getcode = Utils.findRequiredViewAsType(source, R.id.getcode, "field 'getcode'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because `target` is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mobile = null;
    target.delete = null;
    target.code = null;
    target.getcode = null;
    target.login = null;

    this.target = null;
  }
}
