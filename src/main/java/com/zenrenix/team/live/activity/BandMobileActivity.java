/*
 * Binds a phone number to the account through an SMS code. getCodeAction checks for an
 * 11-character number, requests a code, stores the returned bizId and starts a 60-second countdown
 * on the code button. login sends the phone, code and bizId to addPhone. On success it saves the
 * returned token, uid and related values, posts a LoginInfo event, closes the screen, and opens
 * ChooseIDActivity when loginStatus is 0. Text watchers on both fields keep the login button
 * enabled only while both are non-empty, and setLoginAble disables it while a request is in
 * flight.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.GetCodeDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.LoginInfo;
import com.zenrenix.team.live.request.GetCodePost;
import com.zenrenix.team.live.request.LoginPost;
import com.zenrenix.team.live.utils.Object2Body;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BandMobileActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.login)
    Button login;

    /**
     * Created in initData and cancelled in onDestroy, so a running countdown stops ticking against
     * this screen's views once it is destroyed.
     */
    private TimeCount time;
    /**
     * Stays null until a code request succeeds, and login refuses to send without it. Each
     * successful code request overwrites it with the newest value.
     */
    private String bizId;
    private InputMethodManager inputMethodManager;
    private String id;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_bandlephone);
    }

      @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Sets the button state from the current field contents before any watcher has fired.
        isInputAll();
    }

    /**
     * Relies on inputMethodManager, which is assigned in initData, and hides the keyboard only
     * when a view currently has focus.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initData() {
        // Runs for 60000 ms with a tick every 1000 ms, so the button label counts down in whole
        // seconds until onFinish restores it.
        time = new TimeCount(60000, 1000);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void registerListener() {
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeAction();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the number field holds text.
                if (s.toString().equals("")) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
                isInputAll();
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isInputAll();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon and disables the
                // login button.
                mobile.setText("");
            }
        });

    }

    /**
     * Checks run in order: empty phone, empty code, phone length other than 11, then no bizId from
     * a successful code request. The first failing check shows its message and stops.
     */
    private void login() {
        if (mobile.getText().toString().equals("")) {
            showFailedToast("手机号不得为空");
            return;
        }

        if (code.getText().toString().equals("")) {
            showFailedToast("验证码不得为空");
            return;
        }

        if (mobile.getText().toString().length() != 11) {
            showFailedToast("请输入正确手机号");
            return;
        }

        if (bizId == null) {
            showFailedToast("验证码错误");
            return;
        }

        dialog.show();
        // Disabling the button blocks repeat taps from sending a second request, and each of the
        // three callbacks re-enables it.
        setLoginAble(false);

        LoginPost post = new LoginPost();
        post.phone = mobile.getText().toString();
        post.verifiCode = code.getText().toString();
        post.bizId = bizId;

        Gson gson = new Gson();
        String json = gson.toJson(post);

        ApiServiceSupport.getInstance().getTaylorAction().addPhone(Object2Body.body(json))
                .enqueue(new WrapperCallback<LoginDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                        setLoginAble(true);
                    }

                    @Override
                    public void onSuccess(LoginDao data, Response response) {

                        dialog.dismiss();
                        setLoginAble(true);

                        // Saves the session values under these keys and copies the upload token
                        // into the inherited UploadToken field.
                        SharePreferenceUtils.commitString("mobile", mobile.getText().toString());
                        SharePreferenceUtils.commitString("token", data.getEntity().access_token);
                        SharePreferenceUtils.commitString("uid", data.getEntity().uid);
                        SharePreferenceUtils.commitString("backgroud", data.getEntity().backgroud);
                        SharePreferenceUtils.commitString("qiniuToken", data.getEntity().qiniuToken);
                        SharePreferenceUtils.commitBoolean("is_login", true);
                        UploadToken = data.getEntity().qiniuToken;

                        EventBus.getDefault().post(new LoginInfo());
                        finish();
                        // Only a loginStatus of 0 opens ChooseIDActivity; any other value just
                        // closes this screen.
                        if (data.getEntity().loginStatus == 0) {
                            Intent it = new Intent(BandMobileActivity.this, ChooseIDActivity.class);
                            startActivity(it);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String desc) {
                        setLoginAble(true);
                        dialog.dismiss();
                        showFailedToast(desc);
                    }
                });
    }


    /**
     * Validates the number the same way login does, apart from the code and bizId checks, then
     * asks the server to send a code to it.
     */
    private void getCodeAction() {
        if (mobile.getText().toString().equals("")) {
            showFailedToast("请输入手机号");
            return;
        }

        if (mobile.getText().toString().length() != 11) {
            showFailedToast("请输入正确手机号");
            return;
        }

        GetCodePost post = new GetCodePost();
        post.phone = mobile.getText().toString();
        Gson gson = new Gson();
        final String string = gson.toJson(post);
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().getCode(Object2Body.body(string))
                .enqueue(new WrapperCallback<GetCodeDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(GetCodeDao data, Response response) {
                        dialog.dismiss();
                        bizId = data.getEntity().bizId;
                        // The countdown starts only after a successful response, so a failed
                        // request leaves the button clickable for another try.
                        time.start();
                    }

                    @Override
                    public void onFailed(int errorCode, String desc) {
                        dialog.dismiss();
                        showFailedToast(desc);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each onTick makes the code button unclickable, greys it and shows the remaining whole
     * seconds. For example, 45300 ms left gives 45300 / 1000 = 45 before the suffix. onFinish
     * restores the original label, the white colour and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getcode.setText("获取验证码");
            getcode.setClickable(true);
            getcode.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setClickable(false);
            getcode.setText(millisUntilFinished / 1000 + "s重新验证");
            getcode.setTextColor(getResources().getColor(R.color.colorTextGrey));
        }
    }

    /**
     * Checks only that both fields are non-empty; the length and bizId rules are enforced in
     * login.
     */
    public void isInputAll() {
        if (mobile.getText().toString().equals("") || code.getText().toString().equals("")) {
            login.setEnabled(false);
        } else {
            login.setEnabled(true);
        }
    }

    /**
     * Switches the button between its enabled idle label and its disabled in-progress label.
     */
    public void setLoginAble(boolean flag) {
        if (flag) {
            login.setEnabled(flag);
            login.setText("登录");
        } else {
            login.setEnabled(flag);
            login.setText("登录中...");
        }
    }


}
