// Stand-in for Bigkoo AlertView (com.bigkoo.alertview): a bottom action sheet of items with a title and a cancel row.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Rows are numbered destructive items first, then the others; the cancel row reports -1. */
public class AlertView {
    /**
     * Only ActionSheet exists in this stub, and the constructor ignores style and always draws a
     * bottom sheet; the library's Style also offers Alert, a centred dialog.
     */
    public enum Style { ActionSheet }

    private final Dialog dialog;
    private final LinearLayout sheet;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        addRow(title, Color.GRAY, -2);
        addRow(msg, Color.GRAY, -2);
        int position = 0;
        for (String item : destructive == null ? new String[0] : destructive) {
            addRow(item, Color.RED, position++);
        }
        for (String item : others == null ? new String[0] : others) {
            addRow(item, Color.BLACK, position++);
        }
        addRow(cancel, Color.BLACK, -1);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Adds a centred row; position -2 marks a text-only row that cannot be chosen. */
    private void addRow(String text, int color, final int position) {
        if (text == null) {
            return;
        }
        TextView row = new TextView(sheet.getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * sheet.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (position != -2) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(AlertView.this, position);
                    }
                }
            });
        }
        sheet.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
