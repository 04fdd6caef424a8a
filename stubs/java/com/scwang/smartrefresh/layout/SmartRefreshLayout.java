// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.0.x): pull-down refresh / pull-up load-more container.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling child. Dragging down while the child is at its top (or up while it is at its
 * bottom) further than the trigger distance runs onRefresh (or onLoadmore); with auto load-more on,
 * reaching the bottom while scrolling is enough. finishRefresh/finishLoadmore end the state.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean autoLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up, 0 none
    private final int touchSlop;
    private final float trigger;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
        autoLoadmore = enabled;
        return this;
    }

    /** Starts a refresh at once (dropping any load-more in progress) and runs onRefresh. */
    public SmartRefreshLayout autoRefresh() {
        if (refreshListener != null) {
            loading = false;
            refreshing = true;
            refreshListener.onRefresh(this);
        }
        return this;
    }

    /** Starts a load-more as a pull-up does; ignored while refreshing or loading. */
    public boolean autoLoadmore() {
        if (refreshing || loading || loadmoreListener == null) {
            return false;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private int direction(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < 0 && loadmoreListener != null && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        View content = getChildAt(0);
        if (autoLoadmore && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() < downY - touchSlop
                && content != null && !content.canScrollVertically(1)) {
            autoLoadmore();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = direction(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    pull = direction(offset * 2);
                }
                if (content != null) {
                    // The content view itself is shifted by half the drag distance; no refresh
                    // header or load-more footer view is drawn, as the library would show.
                    content.setTranslationY(pull > 0 ? Math.max(offset, 0) : pull < 0 ? Math.min(offset, 0) : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean fire = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= trigger;
                if (fire && pull > 0 && offset > 0) {
                    autoRefresh();
                } else if (fire && pull < 0 && offset < 0) {
                    autoLoadmore();
                }
                pull = 0;
                break;
        }
        return true;
    }
}
