/*
 * Plays an attention animation on a target view in a loop, alternating a scale pulse and a
 * rotation wiggle with a ten-second pause between runs. Each run schedules the next through a
 * Runnable posted on the target, and cancelPending removes it. A non-null tag on the target stops
 * the loop at the next scheduled run.
 */
package com.ralretia.cooler.ui.main;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.ralretia.cooler.utils.AnimationHelper;

class IdleBounceAnimator {
    private static final long SCALE_DURATION_MS = 500L;
    private static final long ROTATE_DURATION_MS = 800L;
    private static final long REPEAT_DELAY_MS = 10_000L;

    private final View target;
    private final ObjectAnimator scaleAnimator;
    private final ObjectAnimator rotateAnimator;
    /**
     * Last animator started; it is null until the first run, so that run picks the scale animator.
     */
    private ObjectAnimator currentAnimator;

    private final Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            playWithDelay(0);
        }
    };

    public IdleBounceAnimator(View target) {
        this.target = target;
        this.scaleAnimator = createScaleAnimator();
        this.rotateAnimator = createRotateAnimator();
    }

    private ObjectAnimator createRotateAnimator() {
        Keyframe[] keyframes = AnimationHelper.createKeyframes(
                13, 15,
                new AnimationHelper.ValueProvider() {
                    @Override
                    public float getValue(int index, float value) {
                        // Even indices return to 0 degrees and odd ones alternate direction: index
                        // 1 gives -value, index 3 gives value and index 5 gives -value.
                        if (index % 2 == 0) {
                            return 0f;
                        }
                        if ((index - 1) % 4 == 0) {
                            return -value;
                        }
                        return value;
                    }
                }
        );
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, keyframes);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, rotationHolder);
        animator.setDuration(ROTATE_DURATION_MS);
        return animator;
    }

    private ObjectAnimator createScaleAnimator() {
        Keyframe[] keyframes = AnimationHelper.createKeyframes(
                5, 1.3f,
                new AnimationHelper.ValueProvider() {
                    @Override
                    public float getValue(int index, float value) {
                        // Even indices return to normal size and odd ones scale to the given
                        // value; X and Y share the keyframes, so the pulse is uniform.
                        return index % 2 == 0 ? 1f : value;
                    }
                }
        );
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframes);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframes);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(SCALE_DURATION_MS);
        return animator;
    }

    private void playWithDelay(long delayMillis) {
        // Clears any queued restart so at most one is pending.
        cancelPending();
        // A set tag stops the loop: nothing plays and nothing new is scheduled.
        if (target.getTag() != null) {
            return;
        }
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        // Switches to the other animator on every run.
        if (currentAnimator != scaleAnimator) {
            currentAnimator = scaleAnimator;
        } else {
            currentAnimator = rotateAnimator;
        }
        currentAnimator.setStartDelay(delayMillis);
        currentAnimator.start();
        // The next run follows the delay, the pause and this animator's duration. start() with the
        // scale pulse gives 1000 + 10000 + 500 = 11500ms; the rotation run, at delay 0, then
        // schedules the next one 10800ms later.
        target.postDelayed(restartTask, delayMillis + REPEAT_DELAY_MS + currentAnimator.getDuration());
    }

    public void start() {
        playWithDelay(1_000L);
    }

    public void cancelPending() {
        target.removeCallbacks(restartTask);
    }
}
