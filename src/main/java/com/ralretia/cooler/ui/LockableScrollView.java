/*
 * A ScrollView whose touch scrolling can be switched off with setScrollingEnabled. It records
 * after each scroll whether the content is at its top and passes the new vertical scroll position
 * to an optional listener.
 */
package com.ralretia.cooler.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;
    private boolean atTop = true;
    private OnScrollListener scrollListener;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public boolean isAtTop() {
        return atTop;
    }

    /**
     * While disabled it never intercepts, so touches go on to the children instead of starting a
     * scroll.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * atTop is true only when the first child's top minus scrollY is zero, so the view must have a
     * child. The listener gets the new vertical scroll position.
     */
    public void onScrollChanged(int l, int top, int oldl, int oldt) {
        atTop = ((this.getChildAt(0).getTop() - this.getScrollY()) == 0);
        super.onScrollChanged(l, top, oldl, oldt);
        OnScrollListener listener = scrollListener;
        if (listener != null) {
            listener.onScrolled(top);
        }
    }

    /**
     * Only ACTION_DOWN is checked: while disabled it returns false, so this view does not take the
     * gesture and gets none of its later events.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (this.scrollingEnabled) {
            return super.onTouchEvent(event);
        }
        return this.scrollingEnabled;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    public interface OnScrollListener {
        /**
         * The parameter receives the new vertical scroll position from onScrollChanged, despite
         * its name.
         */
        void onScrolled(int defStyleAttr);
    }
}
