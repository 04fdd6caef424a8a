package com.zenrenix.team.live.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.zenrenix.team.live.base.MyApplication;

/**
 * Toasts for code without an activity at hand. Like BaseActivity, one toast built from the
 * application context is reused, so a new message replaces the one on screen.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showFailedToast(String msg) {
        showToast(msg);
    }

    public static void showSucessToast(String msg) {
        showToast(msg);
    }
}
