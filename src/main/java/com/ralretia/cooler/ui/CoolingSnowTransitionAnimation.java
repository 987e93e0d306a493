/*
 * Plays a cooling transition inside a FrameLayout, in one of two branches chosen by
 * startTransition, and separately runs a falling-snow animation. startTransition stores the
 * caller's listener and direction, then after the delay starts either the leaf branch or the check
 * branch. In the leaf branch the leaf image runs R.anim.cool, then the background fades while the
 * layout flips to show a check mark. In the check branch the text image shrinks toward a pivot
 * point. Both branches end in scaleListener, which hides the text image and calls slideOutLayout,
 * whose end calls notifyFinished to report to the stored listener. All view fields come from
 * bindViews in onFinishInflate, so the start methods need inflation to have finished first.
 */
package com.ralretia.cooler.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralretia.cooler.R;

public class CoolingSnowTransitionAnimation extends FrameLayout {
    /**
     * Set by startTransition and may be null; only its onAnimationEnd is called, and always with a
     * null animator.
     */
    private Animator.AnimatorListener listener;
    /**
     * Read when the delayed runnable fires, not when it is posted, so a second startTransition
     * before the first delay elapses makes both pending runnables take the newer direction.
     */
    public boolean reversed = false;
    private RelativeLayout animationLayout;
    private ImageView animationImage;
    private View textImage;
    private LinearLayout switchBackground;
    private ViewStub snowStub;

    /**
     * Shared by both branches: the end of either scale animation hides the text image and moves on
     * to the slide-out step.
     */
    private final Animator.AnimatorListener scaleListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            CoolingSnowTransitionAnimation.this.textImage.setAlpha(0.0F);
            CoolingSnowTransitionAnimation.this.textImage.setVisibility(View.GONE);
            slideOutLayout();
        }
    };
    /**
     * Attached to the slide-out in slideOutLayout, so the caller is told only after the layout has
     * left the screen.
     */
    private final Animator.AnimatorListener finishListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            notifyFinished();
        }
    };
    /**
     * Runs when R.anim.cool ends on animationImage and starts two animators in parallel: the
     * background fade and the horizontal flip.
     */
    private final Animation.AnimationListener leafAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Fades switchBackground over 500 ms, then sets it GONE so it no longer takes up
            // layout space.
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(
                    switchBackground, "alpha", 1.0F, 0.0F);
            fadeAnimator.setDuration(500L);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    CoolingSnowTransitionAnimation.this.switchBackground.setVisibility(View.GONE);
                }
            });
            fadeAnimator.start();
            CoolingSnowTransitionAnimation.this.animationImage.setBackgroundResource(R.drawable.fan_animation_check_mark);
            CoolingSnowTransitionAnimation.this.textImage.setVisibility(View.GONE);
            // A scaleX of 1 to 0 to 1 over 800 ms collapses the layout to zero width at about 400
            // ms and widens it back, with the check mark already set as the image background.
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(
                    CoolingSnowTransitionAnimation.this.animationLayout, "scaleX", 1.0F, 0.0F, 1.0F);
            scaleAnimator.setDuration(800L);
            scaleAnimator.addListener(CoolingSnowTransitionAnimation.this.scaleListener);
            scaleAnimator.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    public CoolingSnowTransitionAnimation(Context context) {
        this(context, null);
    }

    public CoolingSnowTransitionAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the layout up by a third of the screen width while halving its size and fading it out
     * over 500 ms; on a 1080 px wide screen the offset is 360 px, so translationY ends at -360.
     */
    private void slideOutLayout() {
        Display display = ((WindowManager) this.getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int offset = metrics.widthPixels / 3;
        this.animationLayout.animate().translationY(-offset).scaleX(0.5F).scaleY(0.5F)
                .alpha(0.0F).setDuration(500L).setListener(finishListener).start();
    }

    /**
     * Each lookup returns null if the inflated layout lacks that id, and the later methods use
     * these fields without null checks.
     */
    private void bindViews() {
        this.snowStub = (ViewStub) this.findViewById(R.id.snow_layout);
        this.switchBackground = (LinearLayout) this
                .findViewById(R.id.cooling_switchbackground_below);
        this.animationLayout = (RelativeLayout) this
                .findViewById(R.id.cooling_layout_animation);
        this.animationImage = (ImageView) this.findViewById(R.id.cooling_imageView_animation);
        this.textImage = this.findViewById(R.id.cooling_imageView_text);
    }

    private void startLeafAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.cool);
        this.animationImage.setBackgroundResource(R.drawable.fan_animation_leaf);
        this.textImage.setBackgroundResource(R.drawable.fan_animation_fan_round);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(leafAnimationListener);
        this.animationImage.startAnimation(animation);
    }

    /**
     * The pivot is set in a posted runnable so the view has been measured. The update listener
     * copies the animated scaleX into scaleY, so the image shrinks uniformly toward the point 80%
     * across and 30% down, speeding up under an accelerate factor of 2.
     */
    private void startCheckAnimation() {
        this.textImage.setBackgroundResource(R.drawable.fan_animation_mark_bg);
        this.animationImage.setBackgroundResource(R.drawable.fan_animation_check_mark);
        this.textImage.post(new Runnable() {
            public void run() {
                CoolingSnowTransitionAnimation.this.textImage
                        .setPivotX(0.8F * CoolingSnowTransitionAnimation.this.textImage
                                .getWidth());
                CoolingSnowTransitionAnimation.this.textImage
                        .setPivotY(0.3F * CoolingSnowTransitionAnimation.this.textImage
                                .getHeight());
            }
        });
        ObjectAnimator scaleAnimator = ObjectAnimator
                .ofFloat(this.textImage, "scaleX", 1.0F, 0.0F);
        scaleAnimator.setDuration(800L);
        scaleAnimator.setStartDelay(300L);
        scaleAnimator.addListener(this.scaleListener);
        scaleAnimator.setInterpolator(new AccelerateInterpolator(2.0F));
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                CoolingSnowTransitionAnimation.this.textImage.setScaleY(Float
                        .parseFloat(animation.getAnimatedValue().toString()));
            }
        });
        scaleAnimator.start();
    }

    /**
     * Reports the end to the caller 10 ms later on the UI thread; if no listener was given,
     * nothing happens.
     */
    private void notifyFinished() {
        postDelayed(new Runnable() {
            public void run() {
                if (CoolingSnowTransitionAnimation.this.listener != null)
                    CoolingSnowTransitionAnimation.this.listener.onAnimationEnd(null);
            }
        }, 10L);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Inflates snowStub, so this must run only once per view, because a ViewStub is removed from
     * its parent when it inflates.
     */
    public void startSnowFall() {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.switchBackground.setVisibility(View.VISIBLE);
        this.snowStub.inflate();
        final View fallSnow1 = this.findViewById(R.id.fall_snow1);
        final View fallSnow2 = this.findViewById(R.id.fall_snow2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fallSnow1
                .getLayoutParams();
        // Height is 3.56 times the screen width, for example 3844 px on a 1080 px screen. Both
        // snow views get the same LayoutParams object.
        layoutParams.height = (int) (3.56F * screenWidth);
        fallSnow1.setLayoutParams(layoutParams);
        fallSnow2.setLayoutParams(layoutParams);
        // Posted so getHeight reflects the new layout params after the next layout pass.
        fallSnow1.post(new Runnable() {
            public void run() {
                float height = fallSnow1.getHeight();
                // Animates from minus the height to 0.4 times the height over 3400 ms, for example
                // -3844 to 1537.6. Each value is truncated to an int before both views are moved
                // by the same amount.
                ValueAnimator fallAnimator = ValueAnimator.ofFloat(
                        new float[]{-1.0F * height, height * 0.4F});
                fallAnimator.setDuration(3400L);
                fallAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {
                                int i = (int) Float.parseFloat(animation
                                        .getAnimatedValue().toString());
                                fallSnow1.setTranslationY(1.0F * i);
                                fallSnow2.setTranslationY(i);
                            }
                        });
                fallAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animation) {
                    }

                    // When the fall ends, hides the view three parents above fallSnow1.
                    public void onAnimationEnd(Animator animation) {
                        ((View) fallSnow1.getParent().getParent()
                                .getParent()).setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationStart(Animator animation) {
                    }
                });
                fallAnimator.start();
            }
        });
    }

    /**
     * Stores the listener and direction now but only picks the branch when the delayed runnable
     * runs: the check branch if reversed, the leaf branch otherwise.
     */
    public void startTransition(boolean isReversed, long delayMillis,
                                Animator.AnimatorListener listener) {
        this.listener = listener;
        this.reversed = isReversed;
        this.postDelayed(new Runnable() {
            public void run() {
                if (CoolingSnowTransitionAnimation.this.reversed) {
                    startCheckAnimation();
                } else {
                    startLeafAnimation();
                }
            }
        }, delayMillis);
    }
}
