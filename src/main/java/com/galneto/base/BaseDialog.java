/*
 * Base for custom dialogs: the constructor builds the content view through the subclass, installs
 * it, lets the subclass finish it, then applies window size, gravity, format, animation style, dim
 * and outside-touch behaviour from overridable getters. Back presses either cancel the dialog or,
 * when shouldDismissDirectly returns false, play a damped rotation shake on the content view. The
 * dialog registers itself as its own dismiss listener, so a later setOnDismissListener call
 * replaces the onDismiss hook.
 */
package com.galneto.base;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.utils.AnimationHelper;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * 根View
     */
    private View contentView;

    /**
     * 动画
     */
    private Animator backAnimator;

    /**
     * Calls createContentView and onContentViewReady from inside the superclass constructor, so
     * field initializers of a subclass have not yet run when those overrides execute.
     */
    public BaseDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        this.contentView = createContentView();
        setContentView(contentView);
        onContentViewReady(contentView);
        setupWindow();
        setOnDismissListener(this);
    }

    public Animator createBackAnimator(View v) {
        return createRotateAnimator(v);
    }

    public abstract View createContentView();

    /**
     * 创建对话框布局完毕
     *
     * @param v 父view
     */
    public void onContentViewReady(View v) {
    }

    /**
     * 获取动画类型
     *
     * @return int
     */
    public int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }

    /**
     * 当点击返回（物理返回与虚拟返回）时，是否直接关闭
     * 如果返回 false，将执行一个指定的动画
     *
     * @return boolean
     */
    public boolean shouldDismissDirectly() {
        return true;
    }

    /**
     * 当对话框显示时执行
     */
    public void onShown() {
    }

    /**
     * 是否允许触摸屏幕其他区域将对话框关闭
     *
     * @return boolean
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * 对话框遮罩层透明度
     *
     * @return float
     */
    public float getDimAmount() {
        return 0.6f;
    }

    public int getWindowFormat() {
        return PixelFormat.RGBA_8888;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getHorizontalMargin() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (shouldDismissDirectly()) {
            super.onBackPressed();
        } else {
            // Built on the first intercepted back press and then reused; the running check keeps
            // repeated presses from restarting the shake midway.
            if (backAnimator == null) {
                backAnimator = createBackAnimator(contentView);
            }
            if (!backAnimator.isRunning()) {
                backAnimator.start();
            }
        }
    }

    /**
     * Final so onShown always runs right after the window is shown; subclasses hook in there
     * instead of overriding show.
     */
    @Override
    public final void show() {
        super.show();
        onShown();
    }

    /**
     * 实现 DialogInterface 的关闭监听
     *
     * @param dialog Dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * 窗口设置
     */
    private void setupWindow() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        // Width is the screen width minus the margin on both sides, since the shift doubles it: a
        // 1080 px screen with margin 40 gives 1000 px. Height fills the parent only in full-screen
        // mode.
        window.setLayout(CommonUtils.getScreenWidth() - (getHorizontalMargin() << 1),
                isFullScreen() ? WindowManager.LayoutParams.MATCH_PARENT
                        : WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(getGravity());
        window.setFormat(getWindowFormat());
        window.setWindowAnimations(getAnimationStyle());
        window.setDimAmount(getDimAmount());
        setCanceledOnTouchOutside(isCancelableOnTouchOutside());
    }

    @NonNull
    private Animator createRotateAnimator(View v) {
        final int totalFrames = 39;
        final float maxRotation = 2;
        final float startProgress = 0.f;
        Keyframe[] frames = AnimationHelper.createKeyframes(totalFrames, maxRotation, new AnimationHelper.ValueProvider() {
            @Override
            public float getValue(int frame, float fraction) {
                // Amplitude shrinks linearly with the frame index: with fraction 1, frame 1 yields
                // 38/39 and frame 37 yields 2/39, so the shake dies out toward the last frame.
                float degrees = (fraction - startProgress) * (totalFrames - frame) * 1.f / totalFrames + startProgress;
                // Even frames return to 0; odd frames alternate sign, negative at 1, 5, 9 and
                // positive at 3, 7, 11, giving a left-right wobble.
                return frame % 2 != 0 ? ((((frame - 1)) % 4 == 0) ? -degrees : degrees) : 0;
            }
        });
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofKeyframe(View.ROTATION, frames));

        // A null interpolator makes the animator use linear timing, so the keyframe spacing alone
        // shapes the motion over the 1200 ms.
        animator.setInterpolator(null);
        animator.setDuration(1200);

        return animator;
    }

}
