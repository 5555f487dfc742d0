// Stand-in for SmartRefreshLayout, which no registry serves.
// Wraps one scrolling child (a RecyclerView or NestedScrollView). A vertical drag that starts
// when the child cannot scroll further is taken over: pulling down at the top (refresh) or up at
// the end (load more) offsets the child by half the finger travel; letting go after at least 60dp
// of travel calls the matching listener and enters that state until finishRefresh() / finishLoadMore().
// Refresh is enabled by default, load-more only after setEnableLoadMore(true).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = -1;

    private final int touchSlop;
    private final float threshold;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downX, downY;
    private int drag = NONE;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return drag != NONE || startDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev, false);
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; keep the gesture so a pull can still start.
                down(ev);
                return refreshEnabled || loadMoreEnabled;
            case MotionEvent.ACTION_MOVE:
                if (drag != NONE || startDrag(ev)) {
                    View child = child();
                    if (child != null) {
                        child.setTranslationY(travel(ev) / 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(ev, true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(ev, false);
                return true;
            default:
                return true;
        }
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        drag = NONE;
    }

    /** Decides whether the current move starts a pull; returns true if it does. */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View child = child();
        if (dy > 0 && refreshEnabled && !refreshing && (child == null || !child.canScrollVertically(-1))) {
            drag = PULL_DOWN;
        } else if (dy < 0 && loadMoreEnabled && !loading && (child == null || !child.canScrollVertically(1))) {
            drag = PULL_UP;
        }
        return drag != NONE;
    }

    /** Finger travel since the down event, in the direction of the current pull (else 0). */
    private float travel(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (drag == PULL_DOWN) {
            return Math.max(0, dy);
        }
        return drag == PULL_UP ? Math.min(0, dy) : 0;
    }

    private void release(MotionEvent ev, boolean fire) {
        int pulled = drag;
        float travel = travel(ev);
        drag = NONE;
        View child = child();
        if (child != null) {
            child.setTranslationY(0);
        }
        if (!fire || Math.abs(travel) < threshold) {
            return;
        }
        if (pulled == PULL_DOWN && refreshEnabled && !refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh(this);
        } else if (pulled == PULL_UP && loadMoreEnabled && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }
}
