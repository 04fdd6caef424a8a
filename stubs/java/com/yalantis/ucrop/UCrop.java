// Stand-in for uCrop's UCrop launcher: sends source, destination and aspect ratio to UCropActivity and reads its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    /**
     * The library's UCrop uses 69 for REQUEST_CROP and 96 for RESULT_ERROR. Code that compares
     * against these constants works the same either way.
     */
    public static final int REQUEST_CROP = 98;
    public static final int RESULT_ERROR = 99;

    static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";
    static final String EXTRA_ERROR = "ucrop.Error";
    static final String EXTRA_ASPECT_X = "ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_Y = "ucrop.AspectRatioY";

    private final Intent mIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        mIntent.putExtra(EXTRA_INPUT_URI, source);
        mIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mIntent.putExtra(EXTRA_ASPECT_X, x);
        mIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mIntent.putExtras(options.mBundle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        mIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(mIntent, requestCode);
    }

    /** The written image (file:// when the destination had no scheme). */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** The crop here is automatic (centred), so gestures, free-style frame and bottom controls have nothing to act on. */
    public static class Options {
        static final String EXTRA_STATUS_BAR_COLOR = "ucrop.StatusBarColor";
        static final String EXTRA_TOOLBAR_COLOR = "ucrop.ToolbarColor";

        final Bundle mBundle = new Bundle();

        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setToolbarColor(int color) {
            mBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            mBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }
    }
}
