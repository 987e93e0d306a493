package com.ralretia.cooler.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;
    private boolean atTop = true;
    private OnScrollListener scrollListener;

    public LockableScrollView(Context paramContext) {
        super(paramContext);
    }

    public LockableScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public LockableScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public boolean isAtTop() {
        return atTop;
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    public void onScrollChanged(int l, int top, int oldl, int oldt) {
        atTop = ((this.getChildAt(0).getTop() - this.getScrollY()) == 0);
        super.onScrollChanged(l, top, oldl, oldt);
        OnScrollListener localOnScrollListener = scrollListener;
        if (localOnScrollListener != null) {
            localOnScrollListener.onScrolled(top);
        }
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() != 0) {
            return super.onTouchEvent(paramMotionEvent);
        }
        if (this.scrollingEnabled) {
            return super.onTouchEvent(paramMotionEvent);
        }
        return this.scrollingEnabled;
    }

    public void setOnScrollListener(OnScrollListener paramOnScrollListener) {
        this.scrollListener = paramOnScrollListener;
    }

    public void setScrollingEnabled(boolean paramBoolean) {
        this.scrollingEnabled = paramBoolean;
    }

    public interface OnScrollListener {
        void onScrolled(int paramInt);
    }
}
