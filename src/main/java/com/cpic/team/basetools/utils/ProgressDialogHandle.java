/*
 * Creates a ProgressDialog with a message and returns it unshown. The caller decides when to show
 * it.
 */
package com.cpic.team.basetools.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the loading dialog shown while a request runs.
 */
public class ProgressDialogHandle {

    public static Dialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A null message falls back to the default "loading" text.
        dialog.setMessage(message == null ? "加载中..." : message);
        // A tap outside does not close it. The back key is left at the dialog's default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
