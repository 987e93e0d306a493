/*
 * Draws a two-state switch whose drawing is driven by position, from 0 at off to 1 at on: onDraw
 * places the knob and blends both colours by it. toggle flips currentState and animates position
 * to the new end over 200 ms, while setStateDirectly jumps straight there. The state read by
 * getCurrentState changes at the call, before any animation ends.
 */
package com.ralretia.view.materialanimatedswitch;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch whose knob slides between the two ends of its track. It is not clickable
 * itself: the row around it calls toggle().
 */
public class MaterialAnimatedSwitch extends View {
    /**
     * Colours at position 0 and 1. onDraw blends each pair per channel, so a position of 0.5 gives
     * colours halfway between.
     */
    private static final int TRACK_OFF_COLOR = 0xFFBDBDBD;
    private static final int TRACK_ON_COLOR = 0xFF90CAF9;
    private static final int KNOB_OFF_COLOR = 0xFFFAFAFA;
    private static final int KNOB_ON_COLOR = 0xFF2B7EF0;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Starts off, which matches position 0.
     */
    private MaterialAnimatedSwitchState currentState = MaterialAnimatedSwitchState.RELEASE;
    // 0 = knob at the off end, 1 = knob at the on end
    private float position;
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MaterialAnimatedSwitch(Context context) {
        this(context, null);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        currentState = currentState == MaterialAnimatedSwitchState.PRESS
                ? MaterialAnimatedSwitchState.RELEASE : MaterialAnimatedSwitchState.PRESS;
        if (animator != null) {
            animator.cancel();
        }
        // Animating from the current position lets a toggle during an animation reverse the knob
        // from where it is. Cancelling first stops the old animator from writing position.
        animator = ValueAnimator.ofFloat(position, currentState == MaterialAnimatedSwitchState.PRESS ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        if (onCheckedChangeListener != null) {
            // The listener hears the new state at once, before the knob has moved.
            onCheckedChangeListener.onCheckedChanged(currentState == MaterialAnimatedSwitchState.PRESS);
        }
    }

    /**
     * Sets the state without animation and without calling the listener.
     */
    public void setStateDirectly(MaterialAnimatedSwitchState state) {
        if (animator != null) {
            animator.cancel();
        }
        currentState = state;
        position = state == MaterialAnimatedSwitchState.PRESS ? 1f : 0f;
        invalidate();
    }

    public MaterialAnimatedSwitchState getCurrentState() {
        return currentState;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44 x 24 dp, which is 88 x 48 px at density 2. resolveSize keeps that unless the
        // parent sets an exact size or a smaller limit.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(height, width) / 2;
        float centerY = getPaddingTop() + height / 2;
        // The track's half-height is 60% of the knob radius, and the track runs from knob centre
        // to knob centre plus trackHalf on each side. At 88 x 48 px with no padding, radius 24 and
        // trackHalf 14.4 give x from 9.6 to 78.4.
        float trackHalf = radius * 0.6f;
        trackRect.set(getPaddingLeft() + radius - trackHalf, centerY - trackHalf,
                getPaddingLeft() + width - radius + trackHalf, centerY + trackHalf);
        trackPaint.setColor((Integer) argbEvaluator.evaluate(position, TRACK_OFF_COLOR, TRACK_ON_COLOR));
        canvas.drawRoundRect(trackRect, trackHalf, trackHalf, trackPaint);
        knobPaint.setColor((Integer) argbEvaluator.evaluate(position, KNOB_OFF_COLOR, KNOB_ON_COLOR));
        // The knob centre runs from left + radius to left + width - radius, e.g. 24, 44 and 64 px
        // at positions 0, 0.5 and 1 for an 88 px width.
        float knobX = getPaddingLeft() + radius + (width - 2 * radius) * position;
        canvas.drawCircle(knobX, centerY, radius, knobPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
