/*
 * Shows a system overlay that animates the killing of a list of selected apps, then hands off to
 * the result screen. onCreate adds the inflated layout as its own window through the
 * WindowManager. initViews loads each app's icon and starts AppKiller, whose callbacks count
 * kills, fly a copy of the current icon to the centre and advance the progress wheel. The normal
 * finish and a size-based timeout both call goToResultPage. Home, recent-apps and screen-off
 * events instead set a force-stop flag, which onResume or a back press turns into the same call.
 * processedCount, iconDrawables and animatingIn are shared with CoolingAnimationListener and
 * RemoveOverlayRunnable.
 */
package com.ralretia.cooler.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.QuadOutInterpolator;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.service.AppKiller;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.HomeKeyHelper;
import com.ralretia.cooler.utils.ScreenHelper;
import com.ralretia.cooler.view.MateriaProgressWheel;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LonglastCoolingActivity extends BaseActivity {
    /**
     * Added to each kill's measured duration when estimating the wheel's spin speed; it equals the
     * literal delay onActivityResult uses before the next kill.
     */
    private static final long ANIMATION_MS = 850;

    private MateriaProgressWheel progressWheel;

    private final int minValue = 0;

    private final int maxValue = 100;

    private final int MSG_FINISH = 200;
    /**
     * Counts the onKilled callbacks handled so far. Because it is incremented before the icon
     * animation runs, it equals 1 during the first app's animation.
     */
    private int processedCount = 0;
    /**
     * Set to the size of the checked list. It stays 0 when the intent carries no list.
     */
    private int totalCount = 0;
    /**
     * Current angle of animationView in degrees, always kept in the range 0 to 359.
     */
    private float spinRotation = 0;
    /**
     * Extra degrees added per frame, moved between 0 and maxSpeed according to animatingIn.
     */
    private float spinSpeedBoost = 0;
    private boolean animatingIn = false;
    private final int maxSpeed = 20;
    private ValueAnimator spinAnimator;

    /**
     * Taken from the CurrentState extra (-1 when absent); it selects the random range in
     * saveResultState.
     */
    private int currentState;

    private final HomeKeyHelper homeKeyHelper = new HomeKeyHelper();
    private final ScreenHelper screenHelper = new ScreenHelper();
    /**
     * MSG_FINISH is the only message handled here: it removes the overlay window and closes the
     * activity with a fade. killNextAppTask is also posted on this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_FINISH) {
                removeOverlay();

                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    };

    /**
     * Set by forceStop. Once it is true, onKilled ends the run, and onResume or a back press opens
     * the result page.
     */
    private boolean forceStopped = false;
    /**
     * Ensures the home-key and screen helpers are unregistered at most once, and only if they were
     * registered.
     */
    private boolean registered = false;
    /**
     * True while the kill timeout is armed. goToResultPage clears it, so a timeout that fires
     * later does nothing.
     */
    private boolean timeoutPending;
    private View animationView;

    /**
     * Icons of the checked apps in list order, read by position from animateIconToTarget and
     * RemoveOverlayRunnable.
     */
    public List<Drawable> iconDrawables;
    private ImageView appIconView;
    private View centerView;


    /**
     * Root of the inflated layout, shown as a separate window rather than as the activity's
     * content. Other code casts it to RelativeLayout.
     */
    public View overlayView;
    public WindowManager windowManager;
    private ValueAnimator pulseAnimator;
    private ValueAnimator fadeAnimator;

    private final Runnable killNextAppTask = new Runnable() {
        @Override
        public void run() {
            AppKiller.getInstance().killNextApp(LonglastCoolingActivity.this);
        }
    };
    private int lastReported = 0;

    // Forces the jump to the result page if killing the processes takes too long
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeoutPending) {
                Logger2.logVerbose("GA_EVENT", "界面卡住，强制跳转到结果页");
                AppKiller.getInstance().cancel();
                goToResultPage();
            }
        }
    };

    /**
     * Cached screen target for the flying icons. An x of 0 counts as not yet computed, so
     * animateIconToTarget computes it again.
     */
    public int[] processorLocation = new int[]{0, 0};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean popup = false;

        // Any exception while adding the overlay window leaves popup false, and the user goes
        // straight to the result page.
        try {
            Intent intent = getIntent();
            currentState = intent.getIntExtra("CurrentState", -1);
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            @SuppressWarnings("deprecation")
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.TRANSPARENT;
            params.gravity = Gravity.TOP;
            // Because the window is not focusable, key events such as back still reach this
            // activity.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            overlayView = LayoutInflater.from(this).inflate(R.layout.longlast_cooling_activity, null);
            windowManager.addView(overlayView, params);
            popup = true;
        } catch (Exception e) {
        }

        if (!popup) {
            goToResultPage();
            AppPreferences.setBoosterOpen(false);
        } else {
            initViews();

            homeKeyHelper.setListener(new HomeKeyHelper.HomeKeyListener() {
                @Override
                public void onHomePressed() {
                    forceStop();
                }

                @Override
                public void onRecentAppsPressed() {
                    forceStop();
                }
            });
            registered = true;
            homeKeyHelper.register(this);
            screenHelper.register(this, new ScreenHelper.ScreenListener.ScreenListenerAdapter() {
                @Override
                public void onScreenOff() {
                    forceStop();
                }
            });
        }
    }

    @Override
    public void initViews() {
        centerView = overlayView.findViewById(R.id.pointCenter);
        animationView = overlayView.findViewById(R.id.long_imageView_animation);
        progressWheel = overlayView.findViewById(R.id.long_progressbar);
        appIconView = overlayView.findViewById(R.id.iv);
        iconDrawables = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        Serializable serializable = bundle.getSerializable("checkedlist");
        // Without a list, totalCount stays 0 and neither the killing nor its timeout is started.
        if (serializable != null && serializable instanceof ArrayList) {
            ArrayList<Application> checkedlist = (ArrayList<Application>) serializable;
            totalCount = checkedlist.size();
            ((TextView) overlayView.findViewById(R.id.long_progress_text)).setText("1/" + totalCount);
            for (Application application : checkedlist) {
                Drawable icon = application.loadIcon(getApplication());
                Logger2.logVerbose("LonglastCoolingActivity", "name:" + application.labelName + ",icon" + icon);
                iconDrawables.add(icon);
            }
            startKillingProcesses(checkedlist);
        }
        startSpinAnimation();
        if (iconDrawables != null && totalCount > 0) {
            appIconView.setImageDrawable(iconDrawables.get(0));
        }
        progressWheel.setProgress(0f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the result for request code 133 comes back, the next app is killed 850 ms later,
        // unless the run was force-stopped.
        if (requestCode == 133 && !forceStopped)
            handler.postDelayed(killNextAppTask, 850);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the run is in progress; only after a force stop does it lead to
        // the result page.
        if (forceStopped) {
            Logger2.log("LongLastCoolingActivity, Trigger Force Stop:(onBackPressed)");
            goToResultPage();
        }
    }

    /**
     * Cancels the killer, marks the run as stopped, takes down the overlay window and drops the
     * pending timeout and kill. The result page follows on the next onResume or back press.
     */
    private void forceStop() {
        Logger2.log("LongLastCoolingActivity,触发强制停止状态");
        AppKiller.getInstance().cancel();
        forceStopped = true;
        removeOverlay();
        cancelPendingCallbacks();
    }

    @Override
    public void onDestroy() {
        if (registered) {
            registered = false;
            homeKeyHelper.unregister(this);
            screenHelper.unregister(this);
        }

        // Removing every callback and message also drops any pending MSG_FINISH and
        // killNextAppTask.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (spinAnimator != null)
            spinAnimator.cancel();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (forceStopped) {
            Logger2.log("LongLastCoolingActivity, Trigger Force Stop:(onResume)");
            goToResultPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(0);
        handler.removeMessages(100);
    }

    private void startKillingProcesses(ArrayList<Application> checkedlist) {
        final int size = checkedlist.size();
        AppKiller.getInstance().startKilling(LonglastCoolingActivity.this, checkedlist, new AppKiller.KillListener.KillListenerAdapter() {
            // Time of the latest onKillStarted, which onKilled uses to measure how long that kill
            // took.
            private long startTimeMillis;

            @Override
            public void onKillStarted(String packageName) {
                startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            }

            @Override
            public void onKilled(String packageName, boolean max) {

                // Once the count has passed totalCount or a force stop has happened, further kill
                // reports end the run instead of animating.
                if (processedCount > totalCount || forceStopped) {
                    onFinish();
                    return;
                }
                processedCount++;
                animateIconToTarget(appIconView);
                long now = AnimationUtils.currentAnimationTimeMillis();
                // Seconds per app, including the icon animation. A kill taking 650 ms gives (650 +
                // 850) / 1000 = 1.5 s; with 4 apps the spin speed becomes 1 / (1.5 * 4), about
                // 0.167.
                float second = (now - startTimeMillis + ANIMATION_MS) / 1000f;
                progressWheel.setSpinSpeed(1.0f / (second * totalCount));
                // The clamp keeps the progress at or below 1.
                updateProgress(Math.min(processedCount, totalCount), totalCount);

                if (!max)
                    lastReported++;
            }


            @Override
            public void onFinish() {
                Logger2.logVerbose("GA_EVENT", "正常流程走到查杀结束");
                cancelPendingCallbacks();
                goToResultPage();
            }
        });

        // The timeout grows with the list: 3 apps give (3 + 2) * 3000 = 15000 ms.
        int timeout = (size + 2) * 3000;
        Logger2.log("添加杀进程超时任务，延时时长：" + timeout);
        // The timeout is armed only while the overlay is attached to a window, since the runnable
        // is posted on that view.
        if (overlayView != null && overlayView.getParent() != null) {
            timeoutPending = true;
            overlayView.postDelayed(timeoutRunnable, timeout);
        }
    }

    /**
     * Called from both the normal finish and forceStop, so neither the timeout nor a delayed
     * killNextAppTask runs afterwards.
     */
    private void cancelPendingCallbacks() {
        if (overlayView != null) {
            overlayView.removeCallbacks(timeoutRunnable);
        }

        handler.removeCallbacks(killNextAppTask);
    }

    private void removeOverlay() {
        // Can run twice, from forceStop and again from MSG_FINISH. WindowManager throws for a view
        // that is no longer attached, and that exception is caught here.
        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveResultState() {
        AppPreferences.setPhoneState(-1);

        // States 1 and 3 draw a value in [1.6, 2.4), states 2 and 7 draw one in [0.6, 1.4), and
        // any other state stores 0. For example, in state 1 a Math.random() result of 0.5 gives
        // 1.6 + 0.5 * 0.8 = 2.0.
        double accelerateRandom = 0;
        switch (currentState) {
            case 1:
            case 3:
                accelerateRandom = 1.6 + Math.random() * (2.4 - 1.6);
                break;
            case 2:
            case 7:
                accelerateRandom = 0.6 + Math.random() * (1.4 - 0.6);
                break;
        }

        AppPreferences.setRandom(CommonUtils.round(accelerateRandom));
        AppPreferences.setCoolDownTime(System.currentTimeMillis());

        // The -1 stored above is replaced here: by 9 when the intent sets isusb, otherwise by 10.
        if (getIntent().getBooleanExtra("isusb", false))
            AppPreferences.setPhoneState(9);
        else
            AppPreferences.setPhoneState(10);
    }

    private void startSpinAnimation() {
        // The animator is used only for its per-frame callbacks. Its fraction is ignored, and the
        // angle builds up in spinRotation.
        spinAnimator = ValueAnimator.ofFloat(0, 1);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        if (Build.MODEL.toLowerCase().contains("i939")) {
            spinAnimator.setDuration(totalCount * 8000);
        } else {
            spinAnimator.setDuration(totalCount * 5000);
        }
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatingIn) {
                    // Each frame turns the view 10 degrees plus a boost. The boost rises by 2 per
                    // frame up to 20 while an icon animates in, then falls by 2 back to 0. At full
                    // boost one frame goes, for example, from 350 to (350 + 30) % 360 = 20.
                    spinSpeedBoost = Math.min(spinSpeedBoost + 2, maxSpeed);
                } else {
                    spinSpeedBoost = Math.max(spinSpeedBoost - 2, 0);
                }

                spinRotation = (spinRotation + 10 + spinSpeedBoost) % 360;
                animationView.setRotation(spinRotation);
            }
        });
        spinAnimator.start();
    }

    private void updateProgress(int done, int total) {
        // Converts the count to a fraction: 3 of 4 gives 0.75.
        float progress = done * 1.0f / total;
        Logger2.log("进度是=" + progress + LonglastCoolingActivity.class.getSimpleName());
        progressWheel.setProgress(progress);
    }

    /**
     * Flies a 48 dp copy of the current app's icon from the main icon's screen position to the
     * target above the centre point. Over 800 ms with quad-out easing, the copy turns three full
     * times and shrinks to 30% around its middle. The copy is added to the overlay, and its
     * listener removes it afterwards.
     */
    private void animateIconToTarget(View iconView) {
        int[] loc = new int[]{0, 0};
        iconView.getLocationOnScreen(loc);

        int dp48 = CommonUtils.dpToPx(this, 48);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp48, dp48);
        if (processorLocation[0] == 0) {
            processorLocation = computeTargetLocation();
        }
        AnimationSet animationSet = new AnimationSet(true);

        Interpolator interpolator = new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                return QuadOutInterpolator.getInstance().interpolate(input, 1.0f);
            }

        };
        animationSet.setInterpolator(interpolator);
        // The arguments are fromX, toX, fromY, toY, given as offsets from the copy's layout
        // position at the overlay's top-left. The screen coordinates of the source and target are
        // used directly as those offsets.
        TranslateAnimation to = new TranslateAnimation(loc[0], processorLocation[0], loc[1], processorLocation[1]);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnim = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(rotateAnim);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(to);
        animationSet.setDuration(800);

        View staticView = new View(this);
        // onKilled has already incremented processedCount, so the first kill uses index 0. Once
        // the count is past totalCount, the copy gets no image.
        if (processedCount <= totalCount)
            staticView.setBackgroundDrawable(iconDrawables.get(processedCount - 1));
        else
            staticView.setBackgroundDrawable(null);

        RelativeLayout normalContentView = (RelativeLayout) overlayView;
        normalContentView.addView(staticView, lp);

        animationSet.setAnimationListener(new CoolingAnimationListener(this, staticView));
        staticView.startAnimation(animationSet);
    }

    public int[] computeTargetLocation() {
        int[] location = new int[]{0, 0};
        centerView.getLocationOnScreen(location);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // Moves the centre point left by half the icon's width and up by its full height. A centre
        // at (540, 900) with a 144 px icon gives (468, 756).
        int x = location[0];
        int y = location[1];
        x -= appIconView.getWidth() / 2;
        y -= appIconView.getHeight();

        location[0] = x;
        location[1] = y;
        return location;
    }

    public void goToResultPage() {
        // Clearing the flag first stops a timeout that fires later from opening the result page a
        // second time.
        timeoutPending = false;
        saveResultState();
        Intent intent = CoolingActivity.createIntent(this);
        // Passes on all of this activity's extras, including the checked list and the isusb flag.
        intent.putExtras(getIntent().getExtras());
        safeStartActivity(this, intent);
        Logger2.log("调起结果页面");
        // The overlay window and the activity close 800 ms after the result page has been started.
        handler.sendEmptyMessageDelayed(MSG_FINISH, 800);
    }

    public ImageView getAppIconView() {
        return appIconView;
    }

    public void setAnimatingIn(boolean animatingIn) {
        this.animatingIn = animatingIn;
    }

    public int getProcessedCount() {
        return processedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
