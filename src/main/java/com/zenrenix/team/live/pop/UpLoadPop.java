package com.zenrenix.team.live.pop;

import android.widget.PopupWindow;

/**
 * Upload progress popup. Nothing shows it yet, so dismissing pw does nothing.
 */
public class UpLoadPop {
    public static PopupWindow pw = new PopupWindow();
}
