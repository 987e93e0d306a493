/*
 * Contract for a view that scrolls vertically on request, reports its offset and accepts
 * ScrollCallbacks.
 */
package com.ralretia.cooler.view;

public interface ScrollableView {

    void scrollVerticallyTo(final int scrollY);

    int getCurrentScrollY();

    void setScrollViewCallbacks(ScrollCallbacks scrollCallbacks);
}
