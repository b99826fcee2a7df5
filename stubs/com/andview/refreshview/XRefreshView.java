// A small stand-in for the XRefreshView library, written for this project (not the library's
// code), with only the members the app calls. It holds the list as its single child and runs
// onRefresh on auto refresh, on startRefresh and on a downward pull when the list is at its top.
// There are no header or footer views and no load-more gesture.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    /** How far (dp) the list must be pulled down for a refresh on release. */
    private static final int PULL_DISTANCE_DP = 60;

    private boolean pullRefreshEnable = true;
    private boolean autoRefresh;
    private boolean autoRefreshDone;
    private boolean refreshing;
    private long lastRefreshTime;
    private SimpleXRefreshListener listener;

    private final int touchSlop;
    private final int pullDistance;
    private float downY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** No load-more footer here: the app's onLoadMore only stops at once. */
    public void setPullLoadEnable(boolean enable) {
    }

    /**
     * Does nothing in this stub, while the library changes its load-more footer state.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    /**
     * Ignores hasComplete and does nothing in this stub, while the library ends loading and
     * updates its footer.
     */
    public void endLoadMore(boolean hasComplete) {
    }

    public void stopLoadMore() {
    }

    /** With true, onRefresh runs once when the view is first attached to a window. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh && getWindowToken() != null) {
            postAutoRefresh();
        }
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** Runs onRefresh unless a refresh is already running. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends the running refresh and records its time. */
    public void stopRefresh() {
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            postAutoRefresh();
        }
    }

    private void postAutoRefresh() {
        if (autoRefreshDone) {
            return;
        }
        autoRefreshDone = true;
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    private boolean canPull() {
        View child = getChildAt(0);
        return pullRefreshEnable && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && canPull()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The list follows the finger at half speed so the pull can be seen.
                if (child != null && canPull()) {
                    child.setTranslationY(Math.max(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (child != null) {
                    child.setTranslationY(0);
                }
                if (dy > pullDistance && canPull()) {
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (child != null) {
                    child.setTranslationY(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Listener whose methods the app overrides as it needs; both do nothing by default. */
    public static class SimpleXRefreshListener {

        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
