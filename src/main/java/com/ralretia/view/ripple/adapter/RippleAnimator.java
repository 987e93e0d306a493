/*
 * Wraps an Animator behind RippleAnimator. start passes straight through, and addListener
 * registers an Animator.AnimatorListener that forwards each of the four events to the given
 * listener with this wrapper as the argument. Every addListener call adds a new adapter, so one
 * listener added twice gets each event twice.
 */
package com.ralretia.view.ripple.adapter;

import android.animation.Animator;

/**
 * Thin wrapper over an android.animation.Animator that reports to RippleAnimator listeners.
 */
public class RippleAnimator {
    /**
     * Shared with subclasses, which configure the same animator that listeners are attached to.
     */
    protected final Animator animator;

    protected RippleAnimator(Animator animator) {
        this.animator = animator;
    }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(RippleAnimator.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(RippleAnimator.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(RippleAnimator.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(RippleAnimator.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    public interface AnimatorListener {
        void onAnimationStart(RippleAnimator animator);

        void onAnimationEnd(RippleAnimator animator);

        void onAnimationCancel(RippleAnimator animator);

        void onAnimationRepeat(RippleAnimator animator);
    }
}
