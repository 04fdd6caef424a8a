/*
 * Builds the whole dialog layout in code: a title, a message and a row holding the cancel and
 * confirm buttons. The setters return the dialog so calls can be chained before show. Both buttons
 * report to the dialog's own onClick, which hands the dialog to the matching listener, or
 * dismisses it when that listener is null.
 */
package com.zenrenix.team.live.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a message, a confirm button and an optional cancel button. The
 * cancel button only shows once a cancel text or listener is set. A button without a listener
 * just closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * The constructor never reads alertType, so this and any other value build the same dialog.
     */
    public static final int NORMAL_TYPE = 0;

    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // This must come before setContentView, which is why it runs first. Requesting a window
        // feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels is used for padding. At density 2 that is 32px on three sides, and 16px
        // at the bottom and above the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad / 2, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText("取消");
        // Cancel starts hidden. Only setCancelText or setCancelClickListener makes it visible.
        cancel.setVisibility(View.GONE);
        confirm = new Button(context);
        confirm.setText("确定");
        // Zero width with equal weight splits the row evenly. While cancel is GONE, confirm gets
        // the whole width.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        // Setting the dialog animation on the window makes showing and dismissing animate.
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        // Both buttons share one handler, which tells them apart by identity.
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    /**
     * Setting the text also reveals the button, even if no listener is set.
     */
    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        // This reveals the button even when a null listener is passed. The button then just
        // dismisses.
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    /** Closes the dialog; the window's dialog animation plays on the way out. */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm is treated as cancel.
        OnSweetClickListener listener = v == confirm ? confirmListener : cancelListener;
        if (listener != null) {
            // When a listener exists, the dialog stays open unless the listener closes it, for
            // example with dismissWithAnimation.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
