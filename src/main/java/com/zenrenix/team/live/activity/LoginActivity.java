/*
 * Signs the user in either with a phone number and SMS code or through WeChat authorization.
 * getCodeAction sends the phone number, keeps the returned bizId and starts a 60-second countdown
 * on the resend view. login requires that bizId along with both fields and the agreement checkbox,
 * then stores the session values in preferences and closes the screen. The WeChat path goes from
 * getPlatformInfo to umAuthListener to threeCenterLogin, which either opens BandMobileActivity or
 * stores the same values. A LoginInfo event on the bus closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.request.GetCodePost;
import com.zenrenix.team.live.request.LoginPost;
import com.zenrenix.team.live.request.OtherLoginPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.wechat)
    TextView wechat;
    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.check)
    CheckBox check;
    /**
     * Created in initView, started after each successful code request, and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Stays null until a code request succeeds, and login refuses to send while it is null. Each
     * later successful request replaces it.
     */
    private String bizId;
    private UMShareAPI mShareAPI;
    private boolean is_loginout = true;
    private InputMethodManager inputMethodManager;

    /**
     * ButterKnife.bind has to follow setContentView here, because it looks the views up in the
     * layout that was just set. The EventBus registration is paired with the unregister in
     * onDestroy.
     */
    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }
    /**
     * Any LoginInfo posted while this screen is registered closes it, whatever the event holds.
     */
    @Subscribe
    public void onEventMainThread(LoginInfo equipInfo) {
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        hideSoftKeyboard();
    }
    /**
     * Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view has focus. inputMethodManager is assigned in initView, so that must run before any
     * back press.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void initView() {
        // The countdown runs for 60000 ms in total and ticks every 1000 ms.
        time = new TimeCount(60000, 1000);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(this);
    }
    @Override
    protected void registerListener() {
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCodeAction();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // The delete icon is visible only while the phone field has text. Both this watcher and
        // the code watcher call isInputAll, so the login button follows both fields.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
                isInputAll();
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isInputAll();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires the phone watcher, which hides the delete icon and
                // disables the login button.
                mobile.setText("");
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                // Starts WeChat authorization, and the result arrives in umAuthListener rather
                // than being returned here.
                mShareAPI.getPlatformInfo(LoginActivity.this, share_media, umAuthListener);
            }
        });
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user agreement in WebActivity, passing its title and page address as
                // the "title" and "url" extras.
                Intent it = new Intent(LoginActivity.this,WebActivity.class);
                it.putExtra("title","用户协议");
                it.putExtra("url","https://www.agreement.example/console/setting/userAgreement.html");
                startActivity(it);
            }
        });
    }

    /**
     * Inner class so it can reach getcode directly. While it runs the view is not clickable and
     * grey, and when it finishes the text, clickability and white color come back.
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
            // Integer division truncates the remaining time, so 42,500 ms left shows "42" before
            // the suffix.
            getcode.setText(millisUntilFinished / 1000 + "s重新验证");
            getcode.setTextColor(getResources().getColor(R.color.colorTextGrey));
        }

    }

    /**
     * Checks only that the phone number is non-empty and exactly 11 characters long, not that it
     * is all digits. A 10-character entry gets the second toast. On failure the timer never
     * starts, so the resend view stays clickable.
     */
    private void getCodeAction() {
        if (mobile.getText().toString().equals("")) {
            showFailedToast("请输入手机号");
        } else if (mobile.getText().toString().length() != 11) {
            showFailedToast("请输入正确手机号");
        } else {
            GetCodePost getCodePost = new GetCodePost();
            getCodePost.phone = mobile.getText().toString();
            Gson gson = new Gson();
            String json = gson.toJson(getCodePost);
            dialog.show();
            ApiServiceSupport.getInstance()
                    .getTaylorAction()
                    .getCode(Object2Body.body(json))
                    .enqueue(new WrapperCallback<GetCodeDao>() {
                        @Override
                        public void onHttpFailed(String Message) {
                            dialog.dismiss();
                            showFailedToast(Message);
                        }

                        @Override
                        public void onSuccess(GetCodeDao getCodeDao, Response<GetCodeDao> response) {
                            dialog.dismiss();
                            bizId = getCodeDao.getEntity().bizId;
                            time.start();
                        }

                        @Override
                        public void onFailed(int state, String state_msg) {
                            dialog.dismiss();
                            showFailedToast(state_msg);
                        }
                    });
        }
    }
   /**
    * Enables login when both fields are non-empty, whatever their length; login() repeats the
    * stricter checks before sending.
    */
   public void isInputAll(){
            if (!mobile.getText().toString().equals("") && !code.getText().toString().equals("")) {
                login.setEnabled(true);
            } else {
                login.setEnabled(false);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refills the phone field with the stored "mobile" value when that value is
        // non-empty, replacing whatever was typed, and puts the cursor at the end. The setText
        // call also fires the phone watcher.
        if(!sp.getString("mobile", "").equals("")){
            mobile.setText(sp.getString("mobile", ""));
            mobile.setSelection(sp.getString("mobile", "").length());
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the views of a destroyed screen.
        time.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The checks run in a fixed order: empty phone, empty code, phone length, missing bizId (no
     * code ever sent successfully), then the unchecked agreement. Only the first failing check
     * shows its toast. When all pass, the button is disabled with an in-progress label and the
     * JSON body is built directly as a UTF-8 JSON RequestBody.
     */
    private void login() {
        if (mobile.getText().toString().equals("")) {
            showFailedToast("手机号不得为空");
        } else if (code.getText().toString().equals("")) {
            showFailedToast("验证码不得为空");
        } else if (mobile.getText().toString().length() != 11) {
            showFailedToast("请输入正确手机号");
        }else if (bizId==null){
            showFailedToast("验证码错误");
        }else if(!check.isChecked()){
            showFailedToast("请同意用户协议");
        } else {
            dialog.show();
            setLoginAble(false);
            LoginPost post = new LoginPost();
            post.phone = mobile.getText().toString();
            post.verifiCode = code.getText().toString();
            post.bizId = bizId;
            Gson gson = new Gson();
            String json = gson.toJson(post);
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), json);
            ApiServiceSupport.getInstance()
                    .getTaylorAction()
                    .Login(body)
                    .enqueue(new WrapperCallback<LoginDao>() {
                        @Override
                        public void onHttpFailed(String Message) {
                            dialog.dismiss();
                            showFailedToast(Message);
                            setLoginAble(true);
                        }

                        @Override
                        public void onSuccess(LoginDao dao, Response<LoginDao> response) {
                            dialog.dismiss();
                            setLoginAble(true);
                            SharePreferenceUtils.commitString("mobile", mobile.getText().toString());
                            SharePreferenceUtils.commitString("token", dao.getEntity().access_token);
                            SharePreferenceUtils.commitString("uid", dao.getEntity().uid);
                            SharePreferenceUtils.commitString("backgroud",dao.getEntity().backgroud);
                            SharePreferenceUtils.commitString("qiniuToken",dao.getEntity().qiniuToken);
                            UploadToken = dao.getEntity().qiniuToken;
                            SharePreferenceUtils.commitBoolean("is_login", true);
                            finish();
                            if (dao.getEntity().loginStatus == 0){
                                Intent it = new Intent(LoginActivity.this,ChooseIDActivity.class);
                                startActivity(it);
                            }
                        }

                        @Override
                        public void onFailed(int state, String state_msg) {
                            setLoginAble(true);
                            dialog.dismiss();
                            showFailedToast(state_msg);
                        }
                    });
        }
    }
    /**
     * Requests a token with the grant type "password", the current phone text and a fixed third
     * argument. On success it stores only mobile and is_login before closing the screen.
     */
    public void getToken(){
        dialog.show();
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .getToken("password", mobile.getText().toString(), "123456")
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String Message) {
                        dialog.dismiss();
                        showFailedToast(Message);
                        setLoginAble(true);
                    }

                    @Override
                    public void onSuccess(None none, Response<None> response) {
                        dialog.dismiss();
                        setLoginAble(true);
                        SharePreferenceUtils.commitString("mobile", mobile.getText().toString());
                        SharePreferenceUtils.commitBoolean("is_login", true);
                        finish();
                    }

                    @Override
                    public void onFailed(int state, String state_msg) {
                        setLoginAble(true);
                        dialog.dismiss();
                        showFailedToast(state_msg);
                    }
                });

    }
    /**
     * Enables the button with the normal label, or disables it with the in-progress label.
     */
    public void setLoginAble(boolean able){
        if(able){
            login.setEnabled(able);
            login.setText("登录");
        }else {
            login.setEnabled(able);
            login.setText("登录中...");
        }

    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Sends the WeChat uid as wxId, together with the nickname and avatar URL. No login-button
     * state changes on this path, so the failure callbacks only dismiss the dialog and show a
     * toast.
     */
    private void threeCenterLogin(String openid, String name, String iconurl) {
        OtherLoginPost otherLoginPost = new OtherLoginPost();
        otherLoginPost.avatar = iconurl;
        otherLoginPost.nickname = name;
        otherLoginPost.wxId = openid;
        Gson gson = new Gson();
        String json = gson.toJson(otherLoginPost);
        dialog.show();
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .thirdPartyLogin(Object2Body.body(json))
                .enqueue(new WrapperCallback<LoginDao>() {
                    @Override
                    public void onHttpFailed(String Message) {
                        dialog.dismiss();
                        showFailedToast(Message);
                    }

                    @Override
                    public void onSuccess(LoginDao loginDao, Response<LoginDao> response) {
                        dialog.dismiss();
                        LoginDao.Login entity = loginDao.getEntity();
                        // A WeChat account with a null or empty phone goes to BandMobileActivity.
                        // Only the token is saved, is_login is not set, and this screen stays
                        // open. Otherwise the same keys as a phone login are saved, with "mobile"
                        // taken from the account's phone returned by the server.
                        if (entity.phone == null || entity.phone.equals("")) {
                            Intent intent = new Intent(LoginActivity.this, BandMobileActivity.class);
                            startActivity(intent);
                            SharePreferenceUtils.commitString("token", loginDao.getEntity().access_token);

                        } else {
                            setLoginAble(true);
                            SharePreferenceUtils.commitString("mobile", entity.phone);
                            SharePreferenceUtils.commitString("token", loginDao.getEntity().access_token);
                            SharePreferenceUtils.commitString("qiniuToken", loginDao.getEntity().qiniuToken);
                            SharePreferenceUtils.commitString("uid", loginDao.getEntity().uid);
                            SharePreferenceUtils.commitString("backgroud",loginDao.getEntity().backgroud);
                            SharePreferenceUtils.commitBoolean("is_login", true);
                            UploadToken = loginDao.getEntity().qiniuToken;
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int state, String state_msg) {
                        dialog.dismiss();
                        showFailedToast(state_msg);
                    }
                });
    }
    //微信授权登录回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // An action of 0 requests platform info again with this same listener. Any other action
        // from WEIXIN reads the uid, screen_name and profile_image_url values and passes them to
        // threeCenterLogin. A missing key gives null, which is passed on unchanged.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //拿到信息data，将openid上传服务器即可

            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();

            }
            if (action == 0) {
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
            } else if (platform.toString().equals("WEIXIN")) {
                Log.e("oye", data.get("uid") + "---" + data.get("screen_name") + "...." + data.get("profile_image_url"));
                String openid = data.get("uid");
                String name = data.get("screen_name");
                String iconurl = data.get("profile_image_url");
                threeCenterLogin(openid, name, iconurl);

            }


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
