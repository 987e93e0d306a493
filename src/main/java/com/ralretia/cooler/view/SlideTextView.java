/*
 * Draws one line of text from a string resource with a white highlight band that sweeps across it,
 * driven by java.util.Timer threads. The constructor measures the text, a blank spacer and a
 * baseline once and derives the gradient geometry from them. onDraw builds a new gradient from
 * tickCount on every frame. restartAnimation starts an animation timer that advances tickCount and
 * posts a redraw every 40 ms. After each full pass of period ticks it hands off to a one-shot
 * resume timer, which starts the next pass after 1200 ms, up to three passes per restart.
 */
package com.ralretia.cooler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import lint.LintSuppression;

@LintSuppression("DrawAllocation")
public class SlideTextView extends View {

    private int highlightColor;
    private int textSizePx;
    private int textColor;
    private float gradientStep;
    /**
     * Counts the passes started since the last restartAnimation; startAnimationTimer starts no
     * more once it reaches 3.
     */
    public int repeatCount;
    /**
     * Field initializers run after the View constructor, so getResources() is available here.
     */
    private String slideText = getResources().getString(R.string.slide_to_unlock);
    private String displayText;
    /**
     * Never reset, so the sweep position keeps cycling through tickCount % period across passes.
     */
    private int tickCount = 0;
    private int spacerWidth;
    private int textBaseline;
    private int textWidth;
    private int textHeight;
    private int strokeOffset;
    private String spacer;
    private Matrix shaderMatrix;
    public Timer animationTimer;
    public Timer resumeTimer;
    private int period;
    private float gradientWidth;
    private Paint paint;

    public SlideTextView(Context context) {
        this(context, null);
    }

    public SlideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Initialize colors, dimensions, and defaults
        textBaseline = 0;
        tickCount = 0;
        repeatCount = 0;
        // This one-pixel-scale margin is added below the measured glyph top when computing the
        // baseline.
        strokeOffset = CommonUtils.dpToPx(1.0F);
        period = 30;
        textSizePx = CommonUtils.spToPx(18.0F);
        // -1 is 0xFFFFFFFF, opaque white; once onDraw sets a shader, the shader decides the color.
        textColor = -1;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.LEFT);

        // Bounds for the alignment calculation
        Rect testTextRect = new Rect();
        // For one glyph, height - bottom equals -top, the distance from the glyph's top to the
        // baseline, so drawing at textBaseline places the glyph top strokeOffset below paddingTop.
        paint.getTextBounds("豆", 0, 1, testTextRect);
        textBaseline = testTextRect.height() - testTextRect.bottom + strokeOffset;

        // Get text width
        textWidth = (int) paint.measureText(slideText);
        textHeight = textSizePx;

        // Get spacer width
        spacer = "            ";
        spacerWidth = (int) paint.measureText(spacer);

        // Text gradient animation params
        gradientStep = (float) textWidth / (textWidth + spacerWidth * 2) / 3;
        displayText = spacer + slideText + spacer;
        gradientWidth = gradientStep * 2 + 1;

        highlightColor = ColorUtils.setAlphaComponent(android.graphics.Color.WHITE, (int) (255 * 0.6));
        shaderMatrix = new Matrix();
        // Rotating by -90 degrees maps the shader's vertical line (0,0)-(0,textWidth) onto
        // (0,0)-(textWidth,0), so the gradient runs left to right.
        shaderMatrix.setRotate(-90);
    }

    /**
     * Starts (or resumes) the timer driving the text gradient animation.
     */
    private synchronized void startAnimationTimer() {
        // Repeat animation 3 times if needed
        if (repeatCount < 3 && animationTimer == null) {
            // A pass starts only when none is running and fewer than three have run; 30 ticks at
            // 40 ms make a pass of about 1200 ms.
            repeatCount += 1;
            animationTimer = new Timer();
            animationTimer.schedule(new AnimationTickTask(), 40, 40);
        }
    }

    /**
     * Sets timer to resume text gradient animation.
     */
    private synchronized void scheduleResumeTimer() {
        // The null check keeps at most one pending resume; StartAnimationTask clears the field
        // after starting the next pass.
        if (resumeTimer == null) {
            resumeTimer = new Timer();
            resumeTimer.schedule(new StartAnimationTask(), 1200);
        }
    }

    /**
     * Cancels previous resume timer if needed.
     */
    private synchronized void cancelResumeTimer() {
        if (resumeTimer != null) {
            resumeTimer.cancel();
            resumeTimer = null;
        }
    }

    /**
     * Cancels previous animation timer if needed.
     */
    private synchronized void cancelAnimationTimer() {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * Restarts text gradient animation.
     */
    public synchronized void restartAnimation() {
        // The only public way to start the animation; resetting the count allows three more
        // passes, and a pass already running just continues.
        repeatCount = 0;
        startAnimationTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling both timers stops redraws being posted for a detached view; repeatCount is
        // kept, so reattaching alone does not restart the animation.
        cancelAnimationTimer();
        cancelResumeTimer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The step runs from 1 to period. With period 30 and the numbers above, gradientX goes
        // from about -0.189 at step 1 to 1.238 (1 + gradientStep) at step 30, so the band enters
        // before the text's left edge and leaves past its right edge.
        int currentStepPosition = tickCount % period + 1;

        float gradientX = -gradientStep + gradientWidth * currentStepPosition / period;

        // Pure white sits at gradientX and fades to highlightColor gradientStep away on each side;
        // the outer stops at -1 and 2 hold highlightColor beyond the band.
        Shader gradient = new LinearGradient(0, 0, 0, textWidth,
                new int[]{
                        highlightColor,
                        highlightColor,
                        Color.WHITE,
                        highlightColor,
                        highlightColor
                },
                new float[]{
                        -1,
                        gradientX - gradientStep,
                        gradientX,
                        gradientX + gradientStep,
                        2
                },
                Shader.TileMode.CLAMP);
        gradient.setLocalMatrix(shaderMatrix);
        paint.setShader(gradient);

        // Starting at -spacerWidth pushes the leading spacer left of the view, so slideText begins
        // at paddingLeft.
        canvas.drawText(
                displayText,
                -spacerWidth + getPaddingLeft(),
                textBaseline + getPaddingTop(),
                paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the text and padding, whatever specs are passed in.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                getPaddingLeft() + textWidth + getPaddingRight(),
                getPaddingTop() + textHeight + getPaddingBottom()
        );
    }

    public void setTypeface(Typeface typeface) {
        // Only the paint changes; textWidth, spacerWidth and textBaseline keep their constructor
        // values.
        if (paint != null) {
            paint.setTypeface(typeface);
            invalidate();
        }
    }

    public class AnimationTickTask extends TimerTask {

        @Override
        public void run() {
            // Stop animation if one loop is complete
            if (tickCount > 0 && tickCount % period == 0) {
                // At each positive multiple of period the pass ends: the resume is scheduled
                // first, then this timer is cancelled. The current run still posts a redraw and
                // increments tickCount, so the next pass starts past the multiple.
                scheduleResumeTimer();
                cancelAnimationTimer();
            }

            // postInvalidate is used because this runs on the timer thread, not the UI thread.
            postInvalidate();
            tickCount++;
        }
    }

    public class StartAnimationTask extends TimerTask {

        @Override
        public void run() {
            // Once repeatCount is 3 nothing starts here, and clearing resumeTimer leaves the
            // animation stopped until restartAnimation.
            startAnimationTimer();
            cancelResumeTimer();
        }
    }
}
