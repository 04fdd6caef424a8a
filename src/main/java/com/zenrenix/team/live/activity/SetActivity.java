/*
 * Runs the settings screen: it shows the cache size, opens sub-screens and web pages, logs the
 * user out after a confirmation, and keeps a phone-display switch in step with the server.
 * initData fills the cache label and the switch from the stored "displayPhone" preference.
 * registerListener wires each row. The switch and the preference share one rule: the preference
 * changes only after the server accepts the new value, and every path that sets the switch from
 * code does so without firing its listener.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.request.Display;
import com.zenrenix.team.live.utils.DataCleanManager;
import com.zenrenix.team.live.utils.Object2Body;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Response;

public class SetActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tuisong)
    LinearLayout tuisong;
    @BindView(R.id.clear)
    LinearLayout clear;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.yijian)
    LinearLayout yijian;
    @BindView(R.id.xieyi)
    LinearLayout xieyi;
    @BindView(R.id.yinsi)
    LinearLayout yinsi;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.logout)
    LinearLayout logout;
    @BindView(R.id.huancun)
    TextView huancun;
    @BindView(R.id.sbtn1)
    SwitchButton sbtn1;

    /**
     * The layout has to be set before initView, because bind looks every bound id up in the
     * content view.
     */
    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(SetActivity.this);
    }

    @Override
    protected void initData() {
        // getTotalCacheSize may throw; catching here lets the screen open with the layout's
        // default cache text instead of crashing.
        try {
            huancun.setText(DataCleanManager.getTotalCacheSize(SetActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing key reads as 0, so the switch starts off on a fresh install, and any nonzero
        // value (for example 1) shows it on. setCheckedNoEvent keeps this initial state from
        // firing the change listener, which would send a request.
        if (sp.getInt("displayPhone", 0) == 0) {
            sbtn1.setCheckedNoEvent(false);
        } else {
            sbtn1.setCheckedNoEvent(true);
        }
    }

    @Override
    protected void registerListener() {
        // Logout asks first. Nothing happens on cancel except closing the dialog, and the confirm
        // button starts the logout steps.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog pDialog = new SweetAlertDialog(SetActivity.this, SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText("提示");
                pDialog.setContentText("退出后需要再次登录才能查看个人收藏\n等各种信息，确定退出？");

                pDialog.setCancelText("取消");
                pDialog.setConfirmText("确定");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The steps run in order: dismiss, enqueue the server logout, revoke the
                        // WeChat authorization, then logoutAlert. The server call and the revoke
                        // are asynchronous, so logoutAlert runs before either has answered.
                        sDialog.dismiss();
                        logoutAction();
                        // also revoke the WeChat authorization
                        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                        UMShareAPI.get(SetActivity.this).deleteOauth(SetActivity.this, platform, listener);
                        logoutAlert();
                    }
                });
                pDialog.show();
            }
        });

        // The label is read again after clearing, so it shows the size that is left rather than
        // the old figure.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanManager.clearAllCache(SetActivity.this);
                try {
                    huancun.setText(DataCleanManager.getTotalCacheSize(SetActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tuisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, TuiSongActivity.class);
                startActivity(intent);
            }
        });

        // WebActivity receives the page to show through the "title" and "url" extras; the privacy
        // row below uses the same two keys.
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.app.example/console/setting/userAgreement.html");
                startActivity(intent);
            }
        });

        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "https://www.app.example/console/setting/privacyPolicy.html");
                startActivity(intent);
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, AdviceActivity.class);
                startActivity(intent);
            }
        });

        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every user toggle sends the new value to the server. Only onSuccess writes the
        // preference, so the stored value changes only when the request succeeds. Both failure
        // callbacks put the switch back and show the message.
        sbtn1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean finalDis) {
                // finalDis is final so the callbacks below can use it. Turning the switch on sends
                // displayPhone "1", and turning it off sends "0", as a string inside the JSON
                // body.
                Display display = new Display();
                display.displayPhone = "" + (finalDis ? 1 : 0);
                Gson gson = new Gson();
                String json = gson.toJson(display);
                ApiServiceSupport.getInstance().getTaylorAction()
                        .userInfoDisplayPhone(Object2Body.body(json))
                        .enqueue(new WrapperCallback<None>() {
                            @Override
                            public void onSuccess(None none, Response response) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("displayPhone", finalDis ? 1 : 0);

                                // commit writes synchronously, so the stored value is current as
                                // soon as onSuccess returns.
                                editor.commit();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                // The switch is restored without an event. A normal setChecked
                                // would run this listener again and send the opposite value to the
                                // server.
                                sbtn1.setCheckedNoEvent(!finalDis);
                                showFailedToast(message);
                            }

                            @Override
                            public void onHttpFailed(String message) {
                                sbtn1.setCheckedNoEvent(!finalDis);
                                showFailedToast(message);
                            }
                        });
            }
        });

    }

    /**
     * The listener is handed to deleteOauth. Its callbacks have empty bodies, so the result of the
     * revoke does not affect this screen.
     */
    UMAuthListener listener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Enqueues the server logout. All three callbacks are empty, so success or failure does not
     * change the local logout steps that follow it.
     */
    private void logoutAction() {
        ApiServiceSupport.getInstance().getTaylorAction().logOut().enqueue(new WrapperCallback<None>() {
            @Override
            public void onSuccess(None none, Response response) {
            }

            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onHttpFailed(String message) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No extras are read; this screen needs nothing from its caller.
     */
    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }
}
