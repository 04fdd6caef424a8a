/*
 * Supplies a rounded-rectangle outline covering the whole view, with one corner radius in pixels,
 * for clipping on Lollipop and later.
 */
package com.zenrenix.team.live.view;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline of the whole view, for setClipToOutline(true).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private float mRadius;

    public TextureVideoViewOutlineProvider(float radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the view's current size on each call, so the outline follows the view as it is
        // resized.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
