/*
 * Base for activities shown as dialogs: onCreate, which subclasses cannot override, either
 * finishes at once when both the subclass and the app state ask to skip, or builds the content
 * view, sizes and styles the window from overridable getters, schedules an optional auto-close,
 * calls onContentReady and reports creation to the ad manager. The auto-close runnable is posted
 * on the main-thread handler and removed again in onDestroy. Finishing never plays an exit
 * transition.
 */
package com.galneto.base;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralretia.cooler.app.AppState;
import com.ralretia.cooler.ui.DialogBaseActivity;
import com.ralretia.cooler.utils.AnimationHelper;
import com.ralretia.cooler.utils.MainThreadHandler;
import com.ralretia.cooler.utils.NavigationBarUtils;
import com.library.ad.AdManager;

public abstract class BaseDialogActivity extends DialogBaseActivity {

    /**
     * 是否已跳过显示
     */
    public boolean skipped = false;
    /**
     * Held in a field so onDestroy can remove the same instance that was posted; a pending
     * auto-close therefore does not fire after destruction.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * 根View
     */
    private View contentView;
    /**
     * 动画
     */
    private Animator backAnimator;

    private void setupWindow() {
        Window window = getWindow();
        window.setLayout(NavigationBarUtils.getScreenWidth() - (getHorizontalMargin() << 1),
                isFullScreen() ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(getGravity());
        window.setFormat(getWindowFormat());
        window.setWindowAnimations(getAnimationStyle());
        window.setDimAmount(getDimAmount());
        // Outside touches finish the whole activity here, rather than cancelling a dialog.
        setFinishOnTouchOutside(isCancelableOnTouchOutside());
    }

    /**
     * 创建activity布局
     *
     * @return view
     */
    public abstract View createContentView();

    /**
     * contentView布局准备完毕
     */
    public void onContentReady() {
    }

    /**
     * 是否跳过加载
     *
     * @return boolean
     */
    public boolean shouldSkipLaunch() {
        return false;
    }

    /**
     * 获取动画类型
     *
     * @return int
     */
    public int getAnimationStyle() {
        return android.R.style.Animation_Activity;
    }

    /**
     * 自动关闭时间
     *
     * @return long
     */
    public long getAutoCloseDelay() {
        return 0;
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
     * 窗口遮罩层透明度，默认0.0不遮罩
     *
     * @return float
     */
    public float getDimAmount() {
        return 0.f;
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
    public void finish() {
        super.finish();
        // Called after super.finish with zero resources so no exit animation plays, whether
        // finishing comes from back, outside touch, auto-close or a skipped launch.
        overridePendingTransition(0, 0);
    }

    /**
     * 创建一个旋转动画的属性
     *
     * @param view 需要动画的view
     * @return anim
     */
    public Animator createBackAnimator(View view) {
        return createRotateAnimator(view);
    }

    private boolean canExit() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canExit()) {
            super.onBackPressed();
        } else {
            // Same lazily built, non-restarting shake as the dialog base, used only when canExit
            // returns false.
            if (backAnimator == null) {
                backAnimator = createBackAnimator(contentView);
            }
            if (!backAnimator.isRunning()) {
                backAnimator.start();
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both conditions must hold; when skipping, contentView stays null and skipped is set so
        // code that reads it later can tell the layout was never built.
        if (shouldSkipLaunch() && AppState.shouldSkipDialogs()) {
            finish();
            skipped = true;
            return;
        }
        // Assigns the field in the same expression so the back-press animator has a target view.
        setContentView(contentView = createContentView());
        setupWindow();
        long duration = getAutoCloseDelay();
        // Zero or negative delays, including the default 0, disable auto-close.
        if (duration > 0) {
            MainThreadHandler.postDelayed(finishRunnable, duration);
        }
        onContentReady();
        // Reached only when the launch was not skipped, so skipped activities are never reported.
        AdManager.onActivityCreate(this);
    }

    @Override
    public void onDestroy() {
        // Removes any pending auto-close; this also runs for skipped launches, where nothing was
        // posted.
        MainThreadHandler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @NonNull
    private Animator createRotateAnimator(View view) {
        final int totalFrames = 39;
        final float maxRotation = 2;
        final float startProgress = 0.f;
        Keyframe[] frames = AnimationHelper.createKeyframes(totalFrames, maxRotation, new AnimationHelper.ValueProvider() {
            @Override
            public float getValue(int frame, float fraction) {
                // Same damped alternating rotation as BaseDialog: 39 frames, sign flipping on odd
                // frames, zero on even ones, linear timing over 1200 ms.
                float degrees = (fraction - startProgress) * (totalFrames - frame) * 1.f / totalFrames + startProgress;
                return frame % 2 != 0 ? ((((frame - 1)) % 4 == 0) ? -degrees : degrees) : 0;
            }
        });
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(View.ROTATION, frames));
        animator.setInterpolator(null);
        animator.setDuration(1200);
        return animator;
    }
}
