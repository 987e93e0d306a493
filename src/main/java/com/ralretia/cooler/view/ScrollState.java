package com.ralretia.cooler.view;

public enum ScrollState {
    /**
     * The view is idle.
     */
    STOP,

    /**
     * The view is scrolling up.
     */
    UP,

    /**
     * The view is scrolling down.
     */
    DOWN
}
