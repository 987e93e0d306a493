/*
 * Draws a ring and an arc that eases up to a target fraction. setProgress clamps the target to
 * 0..1 and restarts the clock. Each onDraw then moves drawnProgress up by elapsed seconds times
 * spinSpeed and requests another frame until it reaches the target, while a drop shows at once.
 * onSizeChanged sizes the centred square that the rim and the arc share.
 */
package com.ralretia.cooler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A material-style circular progress: a rim and an arc that grows towards the progress set,
 * at the spin speed (progress per second).
 */
public class MateriaProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private float spinSpeed = 0.5f;
    private float drawnProgress;
    private float targetProgress;
    /**
     * Uptime in ms of the last step, from which the next step is measured.
     */
    private long lastTimeAnimated;

    public MateriaProgressWheel(Context context) {
        this(context, null);
    }

    public MateriaProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float barWidth = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x332B7EF0);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF2B7EF0);
    }

    /**
     * @param progress 0..1; a smaller value than the one drawn is shown at once
     */
    public void setProgress(float progress) {
        targetProgress = Math.max(0f, Math.min(1f, progress));
        if (targetProgress < drawnProgress) {
            drawnProgress = targetProgress;
        }
        // Restarting the clock keeps idle time before this call from turning into one big jump on
        // the next frame.
        lastTimeAnimated = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * @param spinSpeed progress per second the arc grows by
     */
    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the stroke inside the square: 100 x 100 with no
        // padding and an 8 px stroke gives bounds from 4 to 96.
        float half = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        circleBounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        if (drawnProgress < targetProgress) {
            long now = SystemClock.uptimeMillis();
            // no step until time has passed since the last one
            float step = (now - lastTimeAnimated) / 1000f * spinSpeed;
            // Frames in the same millisecond give a step of 0 and leave lastTimeAnimated alone, so
            // that time still counts on a later frame. At the default 0.5, a 16 ms frame adds
            // 0.008, and going from 0 to 1 takes 2 s.
            if (step > 0) {
                drawnProgress = Math.min(targetProgress, drawnProgress + step);
                lastTimeAnimated = now;
            }
            invalidate();
        }
        canvas.drawArc(circleBounds, -90, drawnProgress * 360, false, barPaint);
    }
}
