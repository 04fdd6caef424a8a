// Stand-in for BubblePopupWindow (com.yuyh.library): a popup holding a view in a rounded bubble beside an anchor.
package com.yuyh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        setBackgroundDrawable(bubble);
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    /** Shows the bubble on one side (Gravity.LEFT, RIGHT, TOP or BOTTOM) of the anchor, offset px away from it. */
    public void show(View anchor, int gravity, float offset) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = at[0] + (anchor.getWidth() - w) / 2, y = at[1] + (anchor.getHeight() - h) / 2;
        if (gravity == Gravity.LEFT) {
            x = at[0] - w - (int) offset;
        } else if (gravity == Gravity.RIGHT) {
            x = at[0] + anchor.getWidth() + (int) offset;
        } else if (gravity == Gravity.TOP) {
            y = at[1] - h - (int) offset;
        } else {
            y = at[1] + anchor.getHeight() + (int) offset;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
