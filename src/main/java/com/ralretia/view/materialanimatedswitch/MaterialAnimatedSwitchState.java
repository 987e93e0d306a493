package com.ralretia.view.materialanimatedswitch;

public enum MaterialAnimatedSwitchState {
    /**
     * The switch is on.
     */
    PRESS,

    /**
     * The switch is off.
     */
    RELEASE
}
