/*
 * Draws the progress of a sectioned recording as a bar scaled so the total time spans the full
 * width, with a white mark ending at each break point. Callers add break points as sections end
 * and remove the last one as a section is dropped, and switch the state. While the state is START,
 * the fill runs on from the last break point by the uptime elapsed since setCurrentState, divided
 * by the speed, and redraws every frame. Nothing is drawn until a positive total time is set.
 */
package com.zenrenix.team.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Progress bar of a sectioned recording. Recorded sections end at break points (video time, ms);
 * while the state is START the bar grows from the last break point at the proceeding speed. A mark
 * shows the first point (the shortest allowed length) until it is reached.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    private final Paint mProgressPaint = new Paint();
    private final Paint mMarkPaint = new Paint();
    private final LinkedList<Long> mBreakPoints = new LinkedList<>();
    private long mTotalTime;
    private long mFirstPointTime;
    /**
     * Divisor of elapsed clock time: at 2, one second of uptime advances the bar by 500 ms.
     */
    private double mSpeed = 1;
    private State mState = State.PAUSE;
    private long mStartTime;
    /**
     * Width of each mark, 2 dp in pixels; a mark ends at its point and extends to the left of it.
     */
    private float mMarkWidth;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setColor(Color.parseColor("#02CCBE"));
        mMarkPaint.setColor(Color.WHITE);
        mMarkWidth = 2 * getResources().getDisplayMetrics().density;
        setBackgroundColor(0x33000000);
    }

    /**
     * @param maxTime length of the full bar in ms
     */
    public void setTotalTime(Context context, long maxTime) {
        mTotalTime = maxTime;
        invalidate();
    }

    public void setFirstPointTime(long time) {
        mFirstPointTime = time;
        invalidate();
    }

    public void setProceedingSpeed(double speed) {
        mSpeed = speed;
    }

    public void setCurrentState(State state) {
        mState = state;
        // Restarting the clock here makes START growth count from this call, so START belongs at
        // the moment a section begins.
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void addBreakPointTime(long time) {
        mBreakPoints.add(time);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!mBreakPoints.isEmpty()) {
            mBreakPoints.removeLast();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a positive total, the width per ms would be infinite or negative, so only the
        // background shows.
        if (mTotalTime <= 0) {
            return;
        }
        long current = mBreakPoints.isEmpty() ? 0 : mBreakPoints.getLast();
        if (mState == State.START) {
            // Example: last point 3000, speed 2 and 1000 ms since START give 3500. The frame
            // callback keeps redrawing only while the state is START.
            current += (long) ((SystemClock.uptimeMillis() - mStartTime) / mSpeed);
            postInvalidateOnAnimation();
        }
        float perMs = (float) getWidth() / mTotalTime;
        // The fill stops at the full width even when the current time runs past the total.
        canvas.drawRect(0, 0, Math.min(current, mTotalTime) * perMs, getHeight(), mProgressPaint);
        for (long point : mBreakPoints) {
            float x = point * perMs;
            canvas.drawRect(x - mMarkWidth, 0, x, getHeight(), mMarkPaint);
        }
        // The minimum-length mark disappears once the bar reaches it; with a first point of 3000
        // it shows at 2900 and is gone at 3200.
        if (current < mFirstPointTime) {
            float x = mFirstPointTime * perMs;
            canvas.drawRect(x - mMarkWidth, 0, x, getHeight(), mMarkPaint);
        }
    }
}
