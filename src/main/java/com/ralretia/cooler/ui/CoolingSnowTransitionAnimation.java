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
    private Animator.AnimatorListener listener;
    public boolean reversed = false;
    private RelativeLayout animationLayout;
    private ImageView animationImage;
    private View textImage;
    private LinearLayout switchBackground;
    private ViewStub snowStub;

    private final Animator.AnimatorListener scaleListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            CoolingSnowTransitionAnimation.this.textImage.setAlpha(0.0F);
            CoolingSnowTransitionAnimation.this.textImage.setVisibility(View.GONE);
            slideOutLayout();
        }
    };
    private final Animator.AnimatorListener finishListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            notifyFinished();
        }
    };
    private final Animation.AnimationListener leafAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    switchBackground, "alpha", 1.0F, 0.0F);
            objectAnimator.setDuration(500L);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    CoolingSnowTransitionAnimation.this.switchBackground.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
            CoolingSnowTransitionAnimation.this.animationImage.setBackgroundResource(R.drawable.fan_animation_check_mark);
            CoolingSnowTransitionAnimation.this.textImage.setVisibility(View.GONE);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(
                    CoolingSnowTransitionAnimation.this.animationLayout, "scaleX", 1.0F, 0.0F, 1.0F);
            objectAnimator1.setDuration(800L);
            objectAnimator1.addListener(CoolingSnowTransitionAnimation.this.scaleListener);
            objectAnimator1.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    public CoolingSnowTransitionAnimation(Context paramContext) {
        this(paramContext, null);
    }

    public CoolingSnowTransitionAnimation(Context paramContext, AttributeSet attrs) {
        super(paramContext, attrs);
    }

    private void slideOutLayout() {
        Display localDisplay = ((WindowManager) this.getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localDisplay.getMetrics(localDisplayMetrics);
        int i = localDisplayMetrics.widthPixels / 3;
        this.animationLayout.animate().translationY(-i).scaleX(0.5F).scaleY(0.5F)
                .alpha(0.0F).setDuration(500L).setListener(finishListener).start();
    }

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
        Animation localAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.cool);
        this.animationImage.setBackgroundResource(R.drawable.fan_animation_leaf);
        this.textImage.setBackgroundResource(R.drawable.fan_animation_fan_round);
        localAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        localAnimation.setAnimationListener(leafAnimationListener);
        this.animationImage.startAnimation(localAnimation);
    }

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
        ObjectAnimator localObjectAnimator = ObjectAnimator
                .ofFloat(this.textImage, "scaleX", 1.0F, 0.0F);
        localObjectAnimator.setDuration(800L);
        localObjectAnimator.setStartDelay(300L);
        localObjectAnimator.addListener(this.scaleListener);
        localObjectAnimator.setInterpolator(new AccelerateInterpolator(2.0F));
        localObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                CoolingSnowTransitionAnimation.this.textImage.setScaleY(Float
                        .parseFloat(paramAnonymousValueAnimator.getAnimatedValue().toString()));
            }
        });
        localObjectAnimator.start();
    }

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

    public void startSnowFall() {
        int i = this.getResources().getDisplayMetrics().widthPixels;
        this.switchBackground.setVisibility(View.VISIBLE);
        this.snowStub.inflate();
        final View fallSnow1 = this.findViewById(R.id.fall_snow1);
        final View fallSnow2 = this.findViewById(R.id.fall_snow2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fallSnow1
                .getLayoutParams();
        layoutParams.height = (int) (3.56F * i);
        fallSnow1.setLayoutParams(layoutParams);
        fallSnow2.setLayoutParams(layoutParams);
        fallSnow1.post(new Runnable() {
            public void run() {
                float f = fallSnow1.getHeight();
                ValueAnimator localValueAnimator = ValueAnimator.ofFloat(
                        new float[]{-1.0F * f, f * 0.4F});
                localValueAnimator.setDuration(3400L);
                localValueAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(
                                    ValueAnimator paramAnonymous2ValueAnimator) {
                                int i = (int) Float.parseFloat(paramAnonymous2ValueAnimator
                                        .getAnimatedValue().toString());
                                fallSnow1.setTranslationY(1.0F * i);
                                fallSnow2.setTranslationY(i);
                            }
                        });
                localValueAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator paramAnonymous2Animator) {
                    }

                    public void onAnimationEnd(Animator paramAnonymous2Animator) {
                        ((View) fallSnow1.getParent().getParent()
                                .getParent()).setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animator paramAnonymous2Animator) {
                    }

                    public void onAnimationStart(Animator paramAnonymous2Animator) {
                    }
                });
                localValueAnimator.start();
            }
        });
    }

    public void startTransition(boolean isReversed, long paramLong,
                                Animator.AnimatorListener paramAnimatorListener) {
        this.listener = paramAnimatorListener;
        this.reversed = isReversed;
        this.postDelayed(new Runnable() {
            public void run() {
                if (CoolingSnowTransitionAnimation.this.reversed) {
                    startCheckAnimation();
                } else {
                    startLeafAnimation();
                }
            }
        }, paramLong);
    }
}
