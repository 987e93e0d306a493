/*
 * Draws a robot body and a separate hand onto a host view's canvas and animates a 2.3-second exit
 * sequence. The robot fades in, raises and swings its hand, then lowers it; a line widens under
 * it, the robot sinks below the line, and the line shrinks away. start drives a ValueAnimator
 * whose updates recompute the frame in updateFrame and invalidate the host, and the host's onDraw
 * must call draw to render that state. Past 90% of the run, the end listener is called and the
 * animator is torn down.
 */
package com.ralretia.cooler.ui.main;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;

public class RobotExitAnimator {
    /**
     * White at alpha 128, used for the line.
     */
    private static final int translucentWhite = ColorUtils.setAlphaComponent(Color.WHITE, 128);

    private final View view;
    private final Bitmap bodyBitmap;
    private final Bitmap handBitmap;
    private final TimeInterpolator angleInterpolator = new DecelerateInterpolator();
    private final TimeInterpolator slideInterpolator = new DecelerateInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Rect bodyDstRect = new Rect();
    private final Rect handDstRect = new Rect();
    private final Rect bodyRect = new Rect();
    private final Rect handRect = new Rect();
    /**
     * Region just below the robot's rest position, painted over while the robot sinks.
     */
    private final Rect clipRect = new Rect();
    private final Xfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    private int alpha;
    private int fillColor;
    private float handAngle;
    private int lineLength;
    private boolean fillVisible;

    private ValueAnimator animator;
    private Animator.AnimatorListener endListener;

    public RobotExitAnimator(View view) {
        Context context = CoolerMasterApplication.getInstance();
        // Bitmaps are decoded from the application's resources, not the host view's context.
        bodyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.robot_body);
        handBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.robot_hand);
        this.view = view;
        setupPaint();
    }

    private void setupPaint() {
        if (view instanceof ViewGroup) {
            // ViewGroups skip onDraw by default; clearing this flag lets a container host call
            // draw from its onDraw.
            view.setWillNotDraw(false);
        }
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float strokeWidth = CommonUtils.dpToPx(2.0F);
        paint.setStrokeWidth(strokeWidth);
        computeLayout();
    }

    // compute body and arm's Rect
    private void computeLayout() {
        int bodyWidth = bodyBitmap.getWidth();
        int bodyHeight = bodyBitmap.getHeight();
        int handWidth = handBitmap.getWidth();
        int handHeight = handBitmap.getHeight();
        int handMarginLeft = CommonUtils.dpToPx(1.0F);
        int left = handWidth + handMarginLeft;
        // The hand sits left of the body with a 1dp gap. A 100x200 body and a 40x60 hand at 3px
        // per dp give bodyRect (43,0,143,200) and handRect (0,63,40,123).
        bodyRect.set(left, 0, left + bodyWidth, 0 + bodyHeight);
        // The hand sits at 31.5% of the body's height
        int handTop = (int) (bodyRect.top + bodyRect.height() * 0.315f);
        handRect.set(0, handTop, 0 + handWidth, handTop + handHeight);
        bodyDstRect.set(bodyRect);
        handDstRect.set(handRect);
        // Calculate clip area
        clipRect.union(bodyRect);
        clipRect.union(handRect);
        // The union of an empty rect with the body and then the hand covers both parts. Shifting
        // it down by the body height places it just below the rest position, so (0,0,143,200)
        // becomes (0,200,143,400).
        clipRect.offset(0, bodyRect.height());
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        // Invalidates even when nothing was running, so the host redraws the current state.
        view.invalidate();
    }

    private void updateFrame(float fraction) {
        // Each frame starts from the rest rects, so every offset below is absolute for this
        // fraction rather than cumulative.
        bodyDstRect.set(bodyRect);
        handDstRect.set(handRect);
        fillVisible = false;

        final float START_ALPHA_SPAN = 0.2f;
        if (fraction < START_ALPHA_SPAN) {
            // Fades in over the first 20% of the run; fraction 0.1 gives alpha 127.
            alpha = (int) (255 * (fraction / START_ALPHA_SPAN));
        } else {
            alpha = 0xff;
        }

        final float keyAngleStart = 0.3f;
        final float angleAnimationDuration = 0.54f - keyAngleStart;
        if (fraction >= keyAngleStart && fraction <= 0.54f) {
            float stepFraction = (fraction - keyAngleStart) / angleAnimationDuration;
            // The modulo makes two swings between 0.3 and 0.54, each decelerating from 0 toward 20
            // degrees. Fraction 0.36 gives step 0.25 and angle 20 * (1 - 0.75²) = 8.75; at step
            // 0.5 the swing restarts from 0.
            float angleFraction = angleInterpolator.getInterpolation(stepFraction % 0.5f);
            handAngle = angleFraction * 20;
        } else {
            handAngle = 0;
        }

        if (fraction <= 0.54f) {
            // Up to 0.54, the hand is raised by 22% of its height.
            int translate = (int) -(handRect.height() * 0.22f);
            handDstRect.offset(0, translate);
        }

        final float keyOffsetY = 0.54f;
        final float keyOffsetY2 = 0.60f;
        final float translateDuration = keyOffsetY2 - keyOffsetY;
        if (fraction > keyOffsetY && fraction <= keyOffsetY2) {
            float stepFraction = (fraction - keyOffsetY) / translateDuration;
            // From 0.54 to 0.6, the raise shrinks linearly back to zero; at 0.57 it is half of
            // 22%.
            int translate = (int) -(handRect.height() * 0.22f * (1 - stepFraction));
            handDstRect.offset(0, translate);
        }

        final float keyLineWidth = 0.6f;
        // The span from the hand's left edge to the body's right edge.
        final int width = bodyRect.right - handRect.left;
        final int lineWidth = (int) (width * keyLineWidth);
        final int fullLineWidth = width * 2;
        // The line is 60% of the span up to 0.6, grows linearly to twice the span by 0.7 and holds
        // to 0.8. It then shrinks to 0 by 0.9 and stays 0. With a span of 200 it is 120, then 260
        // at 0.65, then 400.
        if (fraction <= keyLineWidth) {
            lineLength = lineWidth;
        } else if (fraction <= 0.7f) {
            final float keyLineAnimationDuration = 0.7f - keyLineWidth;
            final float stepFraction = (fraction - keyLineWidth) / keyLineAnimationDuration;
            lineLength = (int) (lineWidth + (fullLineWidth - lineWidth) * stepFraction);
        } else if (fraction <= 0.8f) {
            lineLength = fullLineWidth;
        } else if (fraction <= 0.9f) {
            final float keyLineAnimationDuration = 0.9f - 0.8f;
            float stepFraction = (fraction - 0.8f) / keyLineAnimationDuration;
            // Feeding 1 - step through the decelerating curve makes the line shrink slowly at
            // first and faster toward 0.9.
            float translate = slideInterpolator.getInterpolation(1 - stepFraction);
            lineLength = (int) (fullLineWidth * translate);
        } else {
            lineLength = 0;
        }

        // Slide the robot down below the line
        final float steelStart = 0.7f;
        final float steelEnd = 0.8f;
        final float steelAnimationDuration = steelEnd - steelStart;
        if (fraction >= steelStart && fraction <= steelEnd) {
            // Between 0.7 and 0.8, both parts move down by up to one body height while the
            // covering fill is on. After 0.8 the rects are emptied, so neither part is drawn.
            fillVisible = true;
            float stepFraction = (fraction - steelStart) / steelAnimationDuration;
            int translate = (int) (bodyRect.height() * stepFraction);
            bodyDstRect.offset(0, translate);
            handDstRect.offset(0, translate);
        } else if (fraction > steelEnd) {
            bodyDstRect.setEmpty();
            handDstRect.setEmpty();
        }
        // Notify end
        if (fraction > 0.9f) {
            if (endListener != null) {
                // The listener receives null instead of an Animator, so it must not use its
                // argument. cancelAnimator then removes the update listener, so later updates do
                // not call it again.
                endListener.onAnimationEnd(null);
            }
            cancelAnimator();
        }
    }

    public void draw(Canvas canvas) {
        // The paint's color is overwritten by the fill and the line below, so the frame's alpha is
        // reapplied here before the bitmaps are drawn.
        paint.setAlpha(alpha);
        canvas.save();
        // Center the robot and draw the body
        int translateX = view.getWidth() - (bodyRect.right - handRect.left) >> 1;
        int translateY = view.getHeight() - bodyRect.height() >> 1;
        canvas.translate(translateX, translateY);
        canvas.drawBitmap(bodyBitmap, null, bodyDstRect, paint);
        // Calculate arm rotation center and draw with rotation
        canvas.save();
        if (handAngle > 0) {
            // The pivot is at the hand's horizontal center, 22% of its height above its rest
            // bottom; the negative angle turns the hand counterclockwise.
            float pivotX = handRect.left + (handRect.width() >> 1);
            float pivotY = handRect.bottom - (handRect.height() * 0.22f);
            canvas.rotate(-handAngle, pivotX, pivotY);
        }
        if (!handDstRect.isEmpty()) {
            canvas.drawBitmap(handBitmap, null, handDstRect, paint);
        }
        canvas.restore();
        // Draw the body again over the hand
        if (!bodyDstRect.isEmpty()) {
            canvas.drawBitmap(bodyBitmap, null, bodyDstRect, paint);
        }
        // Cover the part of the robot that slid below the line
        if (fillVisible) {
            // SRC mode writes the fill color over everything in clipRect, hiding the part of the
            // robot that has sunk below its rest position.
            paint.setXfermode(srcXfermode);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRect(clipRect, paint);
            paint.setXfermode(null);
        }
        // Draw line segment
        float lineY = bodyRect.bottom + paint.getStrokeWidth() / 2f;
        // Shift binds last here too, giving the midpoint of the span as the line's center.
        int lineX = bodyRect.right + handRect.left >> 1;
        paint.setColor(translucentWhite);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(lineX - (lineLength >> 1), lineY, lineX + (lineLength >> 1), lineY, paint);
        canvas.restore();
    }

    public void recycle() {
        // Call only once drawing has stopped, since a recycled bitmap cannot be drawn again.
        if (bodyBitmap != null) bodyBitmap.recycle();
        if (handBitmap != null) handBitmap.recycle();
    }

    public void setFillColor(@ColorInt int fillColor) {
        this.fillColor = fillColor;
    }

    public void start(Animator.AnimatorListener animatorListener) {
        // Any earlier run is cancelled first, so a restart from onSizeChanged replaces it rather
        // than overlapping it.
        cancelAnimator();
        this.endListener = animatorListener;
        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(2300);
        // A null interpolator makes the fraction linear in time, so each stage boundary in
        // updateFrame is a share of 2300ms; 0.2 is 460ms.
        animator.setInterpolator(null);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                updateFrame(fraction);
                view.invalidate();
            }
        });
        animator.start();
    }
}
