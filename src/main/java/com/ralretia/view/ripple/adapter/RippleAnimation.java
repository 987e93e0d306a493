/*
 * Creates a float ObjectAnimator in ofFloat and passes it to RippleAnimator for start and
 * listeners. This class keeps its own typed reference for duration and repeat settings, and the
 * private constructor leaves ofFloat as the only way to build one.
 */
package com.ralretia.view.ripple.adapter;

import android.animation.ObjectAnimator;

/**
 * Thin wrapper over ObjectAnimator.
 */
public class RippleAnimation extends RippleAnimator {
    private final ObjectAnimator objectAnimator;

    private RippleAnimation(ObjectAnimator objectAnimator) {
        super(objectAnimator);
        this.objectAnimator = objectAnimator;
    }

    public static RippleAnimation ofFloat(Object target, String property, float... values) {
        return new RippleAnimation(ObjectAnimator.ofFloat(target, property, values));
    }

    public void setDuration(int duration) {
        objectAnimator.setDuration(duration);
    }

    public void setRepeatMode(int repeatMode) {
        objectAnimator.setRepeatMode(repeatMode);
    }

    public void setRepeatCount(int repeatCount) {
        objectAnimator.setRepeatCount(repeatCount);
    }
}
