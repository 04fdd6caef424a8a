package com.zenrenix.team.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Floating button the finger can drag around inside its parent. The click still fires at the end
 * of a drag, so the click handler asks isDrag() to tell a drag from a tap.
 */
public class DragView extends TextView {
    private float mDownX;
    private float mDownY;
    private boolean mDrag;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True if the last touch sequence moved the view.
     */
    public boolean isDrag() {
        return mDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDrag = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDrag && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                mDrag = true;
                View parent = (View) getParent();
                setX(Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight())));
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
        }
        super.onTouchEvent(event);
        return true;
    }
}
