// Stand-in for ImagePicker's Utils: date label for the grid and dp conversion for the code-built views.
package com.lcw.library.imagepicker.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Month label ("yyyy/MM") of a time in milliseconds. */
    public static String getImageTime(long time) {
        return new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(new Date(time));
    }

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
