/*
 * Draws an ImageView's content inside a rounded rectangle the size of the view, by clipping the
 * canvas to a path rebuilt on every draw; the radius is given in dp and kept in pixels.
 */
package com.zenrenix.team.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners (5dp unless setRectAdius says otherwise).
 */
public class RoundImageView extends ImageView {
    private float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRectAdius(5);
    }

    /**
     * @param radius corner radius in dp
     */
    public void setRectAdius(float radius) {
        // At density 3 the default 5 dp becomes 15 px; invalidate redraws with the new radius.
        mRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Save and restore keep the clip around the image alone, so the canvas is back as before
        // once this view's content is drawn.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
