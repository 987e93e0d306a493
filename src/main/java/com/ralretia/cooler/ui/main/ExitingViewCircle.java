/*
 * Draws a pulsing pair of translucent white circles centered in the view. A repeating one-second
 * animator shrinks the outer circle from half the smaller side to zero while the inner one grows
 * from zero to the same size. Each size change restarts the animator, and detaching from the
 * window stops it.
 */
package com.ralretia.cooler.ui.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ExitingViewCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    private float radius;
    private float innerRadius;

    public ExitingViewCircle(Context context) {
        this(context, null);
    }

    public ExitingViewCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Alpha 200 of 255 keeps both circles partly transparent; where they overlap, the second
        // draw makes the area more opaque.
        paint.setAlpha(200);
    }

    private void startAnimation(int size) {
        stopAnimation();
        animator = ValueAnimator.ofInt(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Integer division halves the size. With size 200 and fraction 0.25, outer is 100,
                // radius 75 and innerRadius 25, so the two radii always sum to outer.
                float outer = size / 2;
                radius = outer * (1 - fraction);
                innerRadius = outer - radius;
                invalidate();
            }
        });
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void stopAnimation() {
        // Only a running animator is torn down; its listeners are removed before cancel so that
        // cancelling triggers none of them.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = height / 2;

        canvas.drawCircle(centerX, centerY, innerRadius, paint);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the smaller side so both circles fit inside the view.
        int size = Math.min(w, h);
        startAnimation(size);
    }
}
