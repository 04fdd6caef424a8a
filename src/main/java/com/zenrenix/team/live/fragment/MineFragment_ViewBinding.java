/*
 * Wires the views of the fragment_mine layout into MineFragment's fields, and later clears them.
 * The constructor finds each view by id under the given root and casts it to the field's declared
 * type. unbind nulls the same fields and drops its reference to the fragment. The constructor must
 * run on the UI thread before MineFragment touches any bound field, and unbind may be called only
 * once per binding.
 */
package com.zenrenix.team.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks the binding as used
   * up.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source lacks the id or the view
    // is not of the given class. Every one of these views is therefore required, and
    // MineFragment's click handlers rely on them being non-null.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", TextView.class);
    target.zhuye = Utils.findRequiredViewAsType(source, R.id.zhuye, "field 'zhuye'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", LinearLayout.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", LinearLayout.class);
    target.ziti = Utils.findRequiredViewAsType(source, R.id.ziti, "field 'ziti'", TextView.class);
    target.tuijian = Utils.findRequiredViewAsType(source, R.id.tuijian, "field 'tuijian'", LinearLayout.class);
    target.shezhi = Utils.findRequiredViewAsType(source, R.id.shezhi, "field 'shezhi'", LinearLayout.class);
    // The avatar view is looked up as a CircleImageView, so the layout must declare that class for
    // this id.
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", LinearLayout.class);
    // The snake_case ids map to camelCase fields, for example lin_top to linTop, and lin_login to
    // the linLogin row that MineFragment uses for its login tap.
    target.linTop = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'linTop'", LinearLayout.class);
    target.ivbg = Utils.findRequiredViewAsType(source, R.id.ivbg, "field 'ivbg'", ImageView.class);
    target.guanzhu = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'guanzhu'", TextView.class);
    target.fensi = Utils.findRequiredViewAsType(source, R.id.fensi, "field 'fensi'", TextView.class);
    target.linLogin = Utils.findRequiredViewAsType(source, R.id.lin_login, "field 'linLogin'", LinearLayout.class);
    target.linFen = Utils.findRequiredViewAsType(source, R.id.lin_fen, "field 'linFen'", LinearLayout.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.qianming = null;
    target.zhuye = null;
    target.name2 = null;
    target.collect = null;
    target.sex = null;
    target.message = null;
    target.ziti = null;
    target.tuijian = null;
    target.shezhi = null;
    target.civ = null;
    target.video = null;
    target.linTop = null;
    target.ivbg = null;
    target.guanzhu = null;
    target.fensi = null;
    target.linLogin = null;
    target.linFen = null;
    target.topic = null;

    // Dropping the fragment reference after nulling its fields is also what makes a repeated
    // unbind fail at the check above.
    this.target = null;
  }
}
