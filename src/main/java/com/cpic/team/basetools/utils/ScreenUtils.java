/*
 * Converts dp to pixels and reports screen width from one stored DisplayMetrics, which initScreen
 * can replace.
 */
package com.cpic.team.basetools.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics, taken from the activity passed to initScreen.
 */
public class ScreenUtils {
    /**
     * Until initScreen runs, the system resources' metrics are used, not the app's own.
     */
    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static void initScreen(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public static int getScreenW() {
        return metrics.widthPixels;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, so 5.
        return (int) (dp * metrics.density + 0.5f);
    }
}
