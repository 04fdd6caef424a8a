/*
 * Assigns each @BindView field of MyInfoActivity from a root view and clears those fields again.
 * The constructor looks up fourteen ids under source and casts each one to its declared type.
 * unbind nulls the same fields and drops the target, so one binding can be cleared only once.
 */
package com.zenrenix.team.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrenix.team.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        target.locate = Utils.findRequiredViewAsType(source, R.id.locate, "field 'locate'", TextView.class);
        target.linAvatar = Utils.findRequiredViewAsType(source, R.id.lin_avatar, "field 'linAvatar'", LinearLayout.class);
        target.linName = Utils.findRequiredViewAsType(source, R.id.lin_name, "field 'linName'", LinearLayout.class);
        target.linQian = Utils.findRequiredViewAsType(source, R.id.lin_qian, "field 'linQian'", LinearLayout.class);
        target.linSex = Utils.findRequiredViewAsType(source, R.id.lin_sex, "field 'linSex'", LinearLayout.class);
        target.linLocate = Utils.findRequiredViewAsType(source, R.id.lin_locate, "field 'linLocate'", LinearLayout.class);
        target.shenfen = Utils.findRequiredViewAsType(source, R.id.shenfen, "field 'shenfen'", TextView.class);
        target.linShenfen = Utils.findRequiredViewAsType(source, R.id.lin_shenfen, "field 'linShenfen'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be collected even while the activity object lives on.
        target.title = null;
        target.toolbar = null;
        target.civ = null;
        target.name = null;
        target.qianming = null;
        target.sex = null;
        target.locate = null;
        target.linAvatar = null;
        target.linName = null;
        target.linQian = null;
        target.linSex = null;
        target.linLocate = null;
        target.shenfen = null;
        target.linShenfen = null;

        this.target = null;
    }
}
