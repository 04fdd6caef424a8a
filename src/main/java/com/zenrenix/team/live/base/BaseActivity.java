/*
 * Base activity that fixes the startup order for its subclasses and offers shared UI helpers.
 * onCreate makes the status bar translucent, registers the activity with AppManager, builds a
 * loading dialog and a horizontal progress dialog, and opens the default SharedPreferences. It
 * then calls the five abstract hooks in a set order. Toasts go through one static Toast bound to
 * the application context, and dialogs go through SweetAlertDialog. Login state lives in the
 * is_login and token preference keys, which logoutAlert overwrites.
 */
package com.zenrenix.team.live.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cpic.team.basetools.utils.ProgressDialogHandle;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.activity.LoginActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity  extends AppCompatActivity {
    public static String AccessKey = "YOUR_QINIU_ACCESS_KEY";
    public static String SecretKey = "YOUR_QINIU_SECRET_KEY";
    public static String UploadToken = "YOUR_QINIU_UPLOAD_TOKEN";

    /**
     * The upload client; the system property upload.url (host:port, scheme optional) points it at
     * another upload host, else the SDK's own hosts are used.
     */
    public static UploadManager uploadManager() {
        String url = System.getProperty("upload.url");
        return url == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{url.replaceFirst("^https?://", "")}))
                .putThreshhold(Integer.MAX_VALUE).build());
    }
    /**
     * Loading dialog from ProgressDialogHandle, shown and hidden through showDialog and
     * hideDialog.
     */
    protected Dialog dialog;
    protected ProgressDialog progressDialog;
    protected SharedPreferences.Editor editor;
    /**
     * Default preferences and an editor opened once in onCreate; edits take effect only after
     * commit or apply, as logoutAlert does with commit.
     */
    protected SharedPreferences sp;
    /**
     * Static, so one Toast is shared by all activities; it is built on the application context, so
     * it keeps no activity alive.
     */
    private static Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the translucent bit is set through setTranslucentStatus and a tinted
        // status-bar view is enabled; setSystemUiVisibility(0) clears any UI visibility flags on
        // the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new
                    SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            getWindow().getDecorView().setSystemUiVisibility(0);

        }
        // Sets the same translucent flag again outside the version check, so the call runs on
        // every API level the activity starts on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Registered before any hook runs, so AppManager already holds the activity when a hook
        // executes.
        AppManager.getAppManager().addActivity(this);

        //  作用是系统常用的加载提示框
        dialog = ProgressDialogHandle.getProgressDialog(this,null);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存");
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setIcon(R.mipmap.app_icon);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        // A determinate horizontal bar with max 100, so progress values read as percentages.
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Preferences and both dialogs exist before the hooks run, so any hook may use sp, editor,
        // dialog or progressDialog.
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sp.edit();
        // The hooks run in this fixed order on every creation; savedInstanceState goes only to
        // getIntentData and is null on a fresh start.
        getIntentData(savedInstanceState);
        loadXml();
        initView();
        initData();
        registerListener();



    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 得到Intent传递过来的数据
     *
     * @param savedInstanceState 跳转带来的数据集合
     */
    protected abstract void getIntentData(Bundle savedInstanceState);

    /**
     * 加载布局样式
     */
    protected abstract void loadXml();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 注册监听器
     */
    protected abstract void registerListener();



    /**
     * The long, short and success variants all show the same shared toast with a short duration.
     */
    protected void showLongToast(String msg) {
        showToast(msg);
    }

    protected void showShortToast(String msg) {
        showToast(msg);
    }

    protected void showSuccessToast(String msg) {
        showToast(msg);
    }

    /**
     * Reusing one Toast and only replacing its text makes a new message replace the visible one
     * instead of queuing behind it; gravity is set only once, when the toast is first built.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    protected void showSucessToast(String msg) {
        showToast(msg);
    }

    protected void showFailedToast(String msg) {
        showToast(msg);
    }

    /**
     * Unlike showToast, this builds a fresh Toast on each call, so several messages can queue one
     * after another.
     */
    protected void showWarningToast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showConfusingToast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showFailedDiaLog(String msg) {
        // The dialog type is passed as a number; the confirm button only dismisses the dialog with
        // its animation, as in the two methods below.
        SweetAlertDialog pDialog = new SweetAlertDialog(BaseActivity.this, 1);
        pDialog.setTitleText("提示")
                .setContentText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    protected void showSucessDiaLog(String msg) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(BaseActivity.this, 2);
        pDialog.setTitleText("提示")
                .setContentText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                })
                .show();
    }

    protected void showWarningDiaLog(String msg) {
        SweetAlertDialog pDialog = new SweetAlertDialog(BaseActivity.this, 3);
        pDialog.setTitleText("提示")
                .setContentText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }


    /**
     * 显示加载框
     */
    protected void showDialog() {
        // Both showDialog and hideDialog do nothing while dialog is null.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    protected void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Opens the login screen over this activity without finishing it or touching the stored login
     * state.
     */
    protected void loginAlert() {
        Intent loginintent = new Intent(this, LoginActivity.class);

        startActivity(loginintent);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }
    /**
     * Starts the login screen and finishes this activity, then sets is_login to false and
     * overwrites token; commit writes these synchronously before the transition animation is set.
     */
    protected void logoutAlert() {
        Intent loginintent = new Intent(this, LoginActivity.class);

        startActivity(loginintent);
        finish();
        editor.putBoolean("is_login", false);
        editor.putString("token","");
        editor.commit();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }
    public boolean isActivityTop(Class cls, Context context) {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first task from getRunningTasks(1) and compares the full class name of
        // its top activity with cls; it assumes at least one task is returned.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().equals(cls.getName())) {
            isTop = true;
        }
        return isTop;
    }
}
