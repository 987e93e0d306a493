/*
 * Runs the scan screen: it reads the battery temperature once per resume, hands it to a
 * RunningAppsScanner together with this activity as the Reporter, and plays a looping scanner
 * animation until report arrives. onResume registers a battery receiver and starts a timer that,
 * like gaining window focus, starts the animator. The animator's update listener moves the light
 * overlays and swaps the caption once. report picks the next screen into nextIntent and cancels
 * the animator; the animator's end callback then shows an interstitial or opens nextIntent
 * directly. Non-premium users also get a banner ad and ad preloads at creation.
 */
package com.ralretia.cooler.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsEvents;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.config.AdConfig;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.Reporter;
import com.ralretia.cooler.common.RunningAppsScanner;
import com.ralretia.cooler.common.TaskManager;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.ui.coolresultad.ResultPageAds;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;
import com.library.ad.InnerAppAd;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 扫描界面
 */
public class AnalyseActivity extends BaseActivity implements Reporter {

    private ObjectAnimator animator;

    private ImageView lightImage;

    private ImageView phoneImage;

    /**
     * Set by the animator's cancel callback and cleared again in onResume.
     */
    private boolean animationCancelled;

    private final ArrayList<Application> appList = new ArrayList<>();

    private ImageView alphaImage;

    private ImageView backgroundImage;

    /**
     * Becomes true once the interstitial has been shown, so a later animation end neither shows
     * another one nor opens the next screen itself; the ad's own callback does that.
     */
    private boolean adDone;

    private int fromType;

    private MediaPlayer scanSound;

    public FrameLayout adContainer;

    private LinearLayout interstitialAdLayout;

    private RunningAppsScanner coolDownController;

    /**
     * Next screen chosen by report; it stays null until then, and while it is null the animation
     * end opens nothing.
     */
    private Intent nextIntent;

    private String temperature = null;

    /**
     * State code from the scanner; it is -1 until report delivers one.
     */
    private int currentState = -1;

    private static final String TAG = "AnalyseActivity";

    /**
     * Makes the caption swap in the update listener happen only once per activity instance.
     */
    private boolean scanFinished = false;

    /**
     * Lets only the first battery broadcast after each onResume start a scan.
     */
    private boolean receiverActive;

    /**
     * Replaced in every onResume and cancelled in onPause.
     */
    private Timer timer;

    private static final String EXTRA_TEMPERATURE = "temperature";

    /**
     * Slides the caption out; when that animation ends, the text is replaced by analyse_text2 and
     * the slide-in animation is attached to the same view.
     */
    private void animateText() {
        final Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        final TextView tvTop = (TextView) findViewById(R.id.analyse_textView1);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation animationUp = AnimationUtils.loadAnimation(AnalyseActivity.this, R.anim.push_up_in
                );
                tvTop.setText(getResources().getString(R.string.analyse_text2));
                tvTop.setAnimation(animationUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        tvTop.startAnimation(animationDown);
    }

    /**
     * Returns early when an animator already exists, so the timer in onResume and a focus change
     * cannot start two. The background moves up by the phone height plus 47dp and back, reversing
     * forever at 1800ms per leg. phoneImage.getHeight() is 0 before layout, which would shorten
     * the travel to 47dp. The animation stops only through cancel in report, onStop or onDestroy.
     */
    private void startAnimator() {
        if (animator != null) {
            return;
        }
        animator = ObjectAnimator.ofFloat(backgroundImage, "translationY", 0, -phoneImage.getHeight() - CommonUtils
                .dpToPx(getApplicationContext(), 47), 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(updateListener);
        animator.setDuration(1800);
        animator.setStartDelay(100);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationCancelled) {
                    return;
                }
                animationCancelled = true;
            }

            // Animator.cancel also calls onAnimationEnd, so this runs whenever report or a
            // lifecycle callback cancels the animator. If the interstitial is shown, its callback
            // opens nextIntent later; otherwise the next screen is opened here at once.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (adDone) {
                    return;
                }
                boolean isShown = ResultPageAds.showInterstitialAd(interstitialAdLayout, new Runnable() {
                    @Override
                    public void run() {
                        if (nextIntent != null) {
                            startActivity(nextIntent);
                            AnalyseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim
                                    .fade_out);
                            AnalyseActivity.this.finish();
                        }
                    }
                });
                if (isShown) {
                    AdConfig.adShowing = true;
                    adDone = true;
                } else {
                    if (nextIntent != null) {
                        AdConfig.adShowing = false;
                        startActivity(nextIntent);
                        AnalyseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim
                                .fade_out);
                        AnalyseActivity.this.finish();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Builds a two-intent stack: the main screen with FLAG_ACTIVITY_NEW_TASK first and this screen
     * second, so that when the two are launched together this screen sits on top of the main
     * screen. The temperature extra is added only when non-empty, and the battery receiver then
     * uses it in place of the measured value.
     */
    public static Intent[] buildIntents(final Context context, String preTemperature, int fromType) {
        Intent analyseIntent = new Intent();
        analyseIntent.setClass(context, AnalyseActivity.class);
        analyseIntent.putExtra(EXTRA_FROM_TYPE, fromType);
        if (!TextUtils.isEmpty(preTemperature)) {
            analyseIntent.putExtra(EXTRA_TEMPERATURE, preTemperature);
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new Intent[] {
                mainIntent, analyseIntent
        };
    }

    /**
     * Stores fromType as the result type, preloads the native and interstitial ads, records the
     * current time as the last ad time and logs the cool-down event. A fromType of 1 counts as a
     * start from the main page.
     */
    public static void recordCoolDown(int fromType, boolean withAnim) {
        boolean firstTimeCoolDown = fromType == 1;
        AppPreferences.setResultType(fromType);
        ResultPageAds.preloadNativeAd();
        ResultPageAds.preloadInterstitialDelayed(0);
        ResultPageAds.setLastAdShownTime(System.currentTimeMillis());
        trackCoolDownEvent(firstTimeCoolDown);
    }

    public static final String EXTRA_FROM_TYPE = "from_type";

    public static final String ACTION_COOL_DOWN = "ACTION_COOL_DOWN";

    /**
     * Stops and releases the player and drops the reference, so later calls from the completion
     * listener, report or onStop do nothing. An IllegalStateException from a player in the wrong
     * state is only printed, and the field then stays set.
     */
    private void stopSound() {
        if (scanSound != null) {
            try {
                scanSound.stop();
                scanSound.release();
                scanSound = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the event name from how many new-user native ads were counted and from where the
     * cool-down started. Example: a count of 1 with firstBoot true logs CM_CoolDown_2nd_MainPage;
     * a count of 5 with firstBoot false logs CM_CoolDown_Outside.
     */
    private static void trackCoolDownEvent(boolean firstBoot) {
        final String event;
        switch (AppPreferences.getNewUserNativeAdTimes()) {
            case 0:
                event = firstBoot ? "CM_CoolDown_1st_MainPage" : "CM_CoolDown_1st_Outside";
                break;
            case 1:
                event = firstBoot ? "CM_CoolDown_2nd_MainPage" : "CM_CoolDown_2nd_Outside";
                break;
            case 2:
                event = firstBoot ? "CM_CoolDown_3rd_MainPage" : "CM_CoolDown_3rd_Outside";
                break;
            default:
                event = firstBoot ? "CM_CoolDown_MainPage" : "CM_CoolDown_Outside";
                break;
        }
        AnalyticsEvents.logEvent(event);
    }

    /**
     * Receives the scan result and runs on the UI thread because it touches views and the
     * animator. Only a three-element call is handled, carrying state, application list and
     * temperature in that order.
     */
    @Override
    public void report(Object... args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (args.length == 3) {
                    if (args[0] instanceof Integer) {
                        currentState = (Integer) args[0];
                    }
                    if (args[1] != null && args[1] instanceof ArrayList) {
                        ArrayList list = (ArrayList) args[1];
                        appList.clear();
                        appList.addAll(list);
                    }
                    // String.valueOf turns a null temperature into the text null.
                    temperature = String.valueOf(args[2]);
                    // States 5 and up go to CoolingActivity unless the state is 7 with apps found.
                    // Example: state 7 with three apps, or state 4, goes to CheckCpuActivity with
                    // the list; state 7 with an empty list, or state 6, goes to CoolingActivity.
                    if (currentState >= 5 && (currentState != 7 || appList.size() <= 0)) {
                        nextIntent = CoolingActivity.createIntent(AnalyseActivity.this);
                        nextIntent.putExtra("simple", true);
                        nextIntent.putExtra("temperature", temperature);
                        nextIntent.putExtra("CurrentState", currentState);
                    } else {
                        nextIntent = new Intent();
                        nextIntent.setClass(AnalyseActivity.this, CheckCpuActivity.class);
                        nextIntent.putExtra("temperature", temperature);
                        nextIntent.putExtra("currentstate", currentState);
                        nextIntent.putExtra("app_list_info_key", appList);
                    }
                    // nextIntent must be set before this cancel, because the cancel runs the
                    // animator's end callback, and that callback opens nextIntent.
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                        stopSound();
                    }
                    backgroundImage.clearAnimation();
                }
            }
        });
    }

    @Override
    public void initViews() {
        alphaImage = (ImageView) findViewById(R.id.analyse_imageView_alpha);
        backgroundImage = (ImageView) findViewById(R.id.analyse_imageView_background);
        lightImage = (ImageView) findViewById(R.id.analyse_imageView_light);
        phoneImage = (ImageView) findViewById(R.id.analyse_imageView_phone);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        interstitialAdLayout = (LinearLayout) findViewById(R.id.ad_interstitial);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 数据初始化
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 1);
        adDone = false;
        AdConfig.adShowing = false;
        setContentView(R.layout.analyse_activity);
        initViews();
        // The scan sound is created off the UI thread; its completion listener frees the player
        // when playback ends.
        new Thread() {
            @Override
            public void run() {
                scanSound = CommonUtils.createMediaPlayer(R.raw.scan);
                if (scanSound != null) {
                    scanSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopSound();
                        }
                    });
                }
            }
        }.start();
        // Created before any battery broadcast can arrive, since the receiver uses it without a
        // null check.
        coolDownController = new TaskManager();
        // 发广告初始化
        if (!BillingManager2.isPremium()) {
            recordCoolDown(fromType, false);
        }

        // Shows the ad at once if it is ready; otherwise starts loading it into the same
        // container.
        if (!BillingManager2.isPremium()) {
            /**初始化InnerAppAd广告对象*/
            InnerAppAd appAd = new InnerAppAd("11");
            /**如果广告已准备好则在自定义容器里面显示出来*/
            if (InnerAppAd.isReady("11")) {

                appAd.showInContainer(adContainer);
            } else {
                /**准备广告*/
                appAd.loadInContainer(adContainer);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the user cannot leave the scan screen with it.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Wrapped because unregisterReceiver throws when the receiver is not registered.
        try {
            unregisterReceiver(coolDownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (coolDownController != null) {
            coolDownController.stop();
        }
        // onResume always creates the timer before onPause can run, so the timer is not null here.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered. Clearing receiverActive below lets that broadcast
        // start a fresh scan.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(coolDownReceiver, intentFilter);
        animationCancelled = false;
        receiverActive = false;
        timer = new Timer();
        // Starts the animator after 800ms in case focus has not already started it; startAnimator
        // returns early if it has.
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animator == null) {
                            startAnimator();
                        }
                    }
                });
            }
        }, 800);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here also runs the end callback, which opens nextIntent if report has already
        // set it.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        stopSound();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startAnimator();
        }
    }

    /**
     * Moves the light and alpha overlays with the background, 6dp higher. It swaps the caption
     * once the travel passes the phone height plus analyse_lightmargin minus 100dp. Example: a
     * 600px phone, a 40px margin and 100dp equal to 300px give a threshold of 340px, reached when
     * the value falls to -340.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            try {
                lightImage.setTranslationY(
                        Float.parseFloat(animation.getAnimatedValue().toString()) - CommonUtils.dpToPx(AnalyseActivity.this, 6));
                alphaImage.setTranslationY(
                        Float.parseFloat(animation.getAnimatedValue().toString()) - CommonUtils.dpToPx(AnalyseActivity.this, 6));
                double tempTop = Math.abs(-phoneImage.getHeight() - getResources()
                        .getDimensionPixelOffset(R.dimen.analyse_lightmargin)) -
                        CommonUtils.dpToPx(AnalyseActivity.this, 100);
                if (Math.abs(Float.parseFloat(animation.getAnimatedValue().toString())) >= tempTop &&
                        !scanFinished) {
                    scanFinished = true;
                    animateText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only the first broadcast per resume is used. The battery temperature extra is in tenths of a
     * degree. The formatted value gets up to 0.5 random degrees added and is rounded, and a
     * parseable temperature passed in the launch intent replaces it. The result and the charging
     * flag go to scheduleScan with this activity as the Reporter.
     */
    private final BroadcastReceiver coolDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiverActive) {
                return;
            }
            receiverActive = true;
            Logger2.logVerbose(TAG, "Analyse receiving date start");
            final String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {
                int temperatureValue = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                String result = CommonUtils.formatTemperature(temperatureValue);
                Logger2.logVerbose(TAG, "onReceive out:" + result + "° C");
                double measured = Double.valueOf(result);
                Logger2.logVerbose(TAG, "onReceive out1:" + measured + "° C");
                boolean charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) ==
                        BatteryManager.BATTERY_STATUS_CHARGING;
                double adjusted = Double.valueOf(CommonUtils.roundTemperature(measured + Math.random() * 0.5));
                Logger2.logVerbose(TAG, "onReceive out2:" + adjusted + "° C");
                if (null != getIntent().getExtras()) {
                    String fromMainTemper = getIntent().getStringExtra(EXTRA_TEMPERATURE);
                    Logger2.logVerbose(TAG, "temperature from main view:" + measured);
                    if (!TextUtils.isEmpty(fromMainTemper)) {
                        try{
                            // An unparseable extra keeps the measured value.
                            adjusted = Double.valueOf(fromMainTemper);
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }

                    }
                }
                coolDownController.scheduleScan(adjusted, charging, true, AnalyseActivity.this);
            }
        }
    };
}
