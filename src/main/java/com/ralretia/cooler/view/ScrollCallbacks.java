/*
 * Callbacks reporting scroll position, down touches and ScrollState changes from a scrolling view.
 */
package com.ralretia.cooler.view;

public interface ScrollCallbacks {

    void onScroll(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onScrollStateChanged(ScrollState state);
}
