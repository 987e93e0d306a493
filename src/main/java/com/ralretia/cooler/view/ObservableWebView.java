/*
 * Turns touch and scroll events into ScrollCallbacks calls. A touch down resets the tracked state
 * and is reported, each scroll change passes the new Y with two flags, and release or cancel
 * reports the direction of the last change. While no callbacks are set, nothing is tracked.
 */
package com.ralretia.cooler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling to ScrollCallbacks: every scroll, the touch down, and on
 * release the direction of the drag (UP when the page moved towards its end).
 */
public class ObservableWebView extends WebView implements ScrollableView {
    private ScrollCallbacks callbacks;
    private int prevScrollY;
    /**
     * Set on a touch down and cleared by the next scroll change, so only the first onScroll after
     * a down sees true.
     */
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks == null) {
            return;
        }
        callbacks.onScroll(t, firstScroll, dragging);
        firstScroll = false;
        // A larger Y means the page moved towards its end, e.g. 120 after 100 gives UP; an equal Y
        // keeps the earlier state.
        if (t > prevScrollY) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = true;
                    dragging = true;
                    // If nothing scrolls during the touch, release then reports STOP.
                    scrollState = ScrollState.STOP;
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    callbacks.onScrollStateChanged(scrollState);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollVerticallyTo(int scrollY) {
        scrollTo(0, scrollY);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    public void setScrollViewCallbacks(ScrollCallbacks scrollCallbacks) {
        this.callbacks = scrollCallbacks;
    }
}
