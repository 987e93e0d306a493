/*
 * Layout that paints a solid background and draws the robot exit animation over it. Each size
 * change restarts the animation with whatever listener was set before, so setAnimatorListener must
 * be called before the view is laid out.
 */
package com.ralretia.cooler.ui.main;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExitingView extends FrameLayout {
    private static final int backgroundColor = Color.parseColor("#2993e9");// #FF2993E9

    private final RobotExitAnimator exitAnimation = new RobotExitAnimator(this);
    private Animator.AnimatorListener animatorListener;

    public ExitingView(Context context) {
        this(context, null);
    }

    public ExitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill color matches the background, so the rectangle the animator paints over the
        // sinking robot blends into the backdrop.
        exitAnimation.setFillColor(backgroundColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        exitAnimation.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        exitAnimation.start(animatorListener);
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }
}
