/*
 * Runs the launch splash screen: it animates an iceberg and a logo, counts launches per day,
 * starts the ad SDKs, and then forwards to a target activity, sometimes showing a full-screen ad
 * first. onCreate starts the animation chain and a 7000 ms fallback. onResume requests the ad once
 * and listens to battery broadcasts to build a temperature string. Two status fields let the
 * ad-load callbacks and the final fade-in callback meet, so whichever finishes last decides
 * whether to show the ad or move on. Each exit path leads to openTarget, which the targetOpened
 * flag lets run only once, and which passes the temperature to the next activity.
 */
package com.ralretia.cooler.ui.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.admob.AdmobManager;
import com.ralretia.cooler.app.AppInfoPrefs;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.billing.BillingHelper;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.BaseActivity;
import com.ralretia.cooler.ui.coolresultad.ResultPageAds;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.BitmapUtils;
import com.ralretia.cooler.utils.PreferenceUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.AdTracker;
import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;

import java.io.Serializable;

import ad.device.AnalyticsLogger;

public class WelcomeActivity extends BaseActivity {
    public static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Latest temperature text, set by batteryReceiver and sent by openTarget as "backtemperature";
     * null until the first battery broadcast arrives.
     */
    private String temperature;
    /**
     * Intent extra key under which setTargetClass stores the activity class to open after the
     * splash.
     */
    private static final String TARGET_CLASS_KEY = "key_target_class";

    private View appNameView;
    private ImageView icebergView;
    private ImageView patView;


    /**
     * Set once openTarget has launched the next activity. openTarget and showAd both check it, so
     * the target starts at most once even if the animation, the ad callbacks and the delayed
     * fallback all reach it.
     */
    private boolean targetOpened;

    /**
     * Lets onResume request the open ad only on the first qualifying resume, not each time the
     * screen comes back.
     */
    private boolean adRequested = false;

    /**
     * Set when the shown ad reports a reward and cleared on close or on a failure to show; while
     * it is true, showAd returns without showing or opening anything.
     */
    private boolean rewarded;
    /**
     * Tells the ad-load callbacks whether the final fade-in has already ended, so a callback that
     * arrives later knows it must act itself.
     */
    public enum AnimatinStatus{
        Completed,
        Uncompleted
    }
    /**
     * Outcome of the AdLoader open-ad load; onAnimationEnd reads it to decide between waiting for
     * the load and moving on.
     */
    public enum OpenAdStaus{
        Start,
        Success,
        Failed
    }
    public OpenAdStaus openAdStatus = OpenAdStaus.Start;
    public AnimatinStatus animationStatus = AnimatinStatus.Uncompleted;
    /**
     * Attached to the last fade-in animation; its end is the point where the splash either shows
     * an ad or leaves.
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animationStatus = AnimatinStatus.Uncompleted;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationStatus = AnimatinStatus.Completed;
            //判断展示open ad 还是插屏广告
            if (!AppInfoPrefs.isFirstEnterSplash() && !BillingManager2.isPremium()){
                // "OpenadsFromSDK" (default false) chooses the app's AdmobManager open ad over the
                // AdLoader placement "9".
                if (!PreferenceUtils.getValue("OpenadsFromSDK", false)) {
                    // Marking adLoading keeps the 7000 ms fallback from calling showAd while this
                    // ad is up.
                    adLoading = true;
                    CoolerMasterApplication.admobManager.showOpenAd(WelcomeActivity.this, new AdmobManager.OpenAdListener() {
                        @Override
                        public void onAdFailed() {
                            openTarget();
                        }

                        @Override
                        public void onClose() {
                            openTarget();
                        }
                    });
                }else if (AdLoader.isAdAvailable("9")){
                    showAd();
                }else if (openAdStatus == OpenAdStaus.Failed){
                    openTarget();
                }
            }else {
                AppInfoPrefs.setFirstEnterSplash(false);
                openTarget();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Finds the splash views, starts the animation chain, schedules the fallback and starts the
     * preloads. It runs from onCreate after setContentView, because findViewById needs that
     * layout.
     */
    private void setupSplash() {
        BillingHelper.getInstance().init();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        appNameView = findViewById(R.id.welcome_tv_appname);
        icebergView = findViewById(R.id.welcome_imageView_iceberg);
        patView = findViewById(R.id.welcome_imageView_pat);

        // Both images are decoded with the screen width and height passed to decodeScaled as the
        // size bounds.
        Bitmap bitmap = BitmapUtils.decodeScaled(getResources(), R.drawable.welcome_logo, screenWidth, screenHeight);
        patView.setImageBitmap(bitmap);

        bitmap = BitmapUtils.decodeScaled(getResources(), R.drawable.welcome_below, screenWidth, screenHeight);
        icebergView.setImageBitmap(bitmap);

        // Posting waits until after layout, so getHeight returns the measured height used as the
        // slide's start offset. Run earlier, it could return zero.
        icebergView.post(new Runnable() {
            @Override
            public void run() {
                icebergView.setVisibility(View.VISIBLE);

                AnimationSet animationSet = new AnimationSet(false);

                // slide the iceberg up from below its own height
                TranslateAnimation animation = new TranslateAnimation(0, 0, icebergView.getHeight(), 0);
                animation.setFillAfter(true);
                animation.setDuration(700);
                animation.setInterpolator(new AccelerateInterpolator());
                animationSet.addAnimation(animation);

                // The set's own duration overrides the 700 ms given to its child, so the slide
                // takes 1000 ms.
                animationSet.setDuration(1000);
                icebergView.startAnimation(animationSet);
                // The listener is attached before the first frame is drawn, so onAnimationEnd is
                // still delivered.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the slide ends, the logo, the app name and the blink frame
                        // animation appear, next to a 3500 ms fade-in.
                        patView.setVisibility(View.VISIBLE);

                        appNameView.setVisibility(View.VISIBLE);

                        ImageView blinkView = findViewById(R.id.welcome_imageView_blink);
                        blinkView.setVisibility(View.VISIBLE);
                        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.blink_logo);
                        blinkView.setImageDrawable(anim);
                        anim.start();
                        // One AlphaAnimation is shared by the name and the logo so they fade
                        // together, and its end triggers animationListener. About 1000 ms of slide
                        // plus 3500 ms of fade puts the ad decision near 4500 ms after layout,
                        // before the 7000 ms fallback.
                        Animation tAlphaData = new AlphaAnimation(0.0f,1.0f);
                        tAlphaData.setDuration(3500);
                        tAlphaData.setFillAfter(true);
                        appNameView.startAnimation(tAlphaData);
                        patView.startAnimation(tAlphaData);
                        tAlphaData.setAnimationListener(animationListener);

                        AnalyticsLogger.log("OnRequestListener","setAnimationListener");

                    }

                });
            }
        });

        // fallback in case the animation never completes
        runAfterDelay(new Runnable() {
            @Override
            public void run() {
                // If no ad is being shown by then, showAd either shows a ready placement "9" ad
                // or, when none is available, opens the target directly.
                if (!adLoading) {
                    showAd();
                }

            }
        }, 7000);
        ResultPageAds.preloadInterstitialDelayed(300);

        recordLaunch();
        AdTracker.getInstance().preloadAds();

    }


    /**
     * Keeps a splash counter per day. If the stored time falls on another day, the count restarts
     * at zero; then it is incremented and the time refreshed. Example: last entry yesterday with a
     * count of 5 gives 0, then 1; a second entry today gives 2.
     */
    private void recordLaunch() {
        long time = AppPreferences.getEnterSplashTime();
        if (!CommonUtils.isSameDay(System.currentTimeMillis(), time)) {
            AppPreferences.setEnterSplashTimes(0);
        }

        int times = AppPreferences.getEnterSplashTimes();
        AppPreferences.setEnterSplashTimes(times + 1);
        AppPreferences.refreshEnterSplashTime();
    }

    /**
     * Starts the splash ad load; onResume calls it once. "Show_SplashAd" (default true) gates
     * everything, and "OpenadsFromSDK" picks between the AdLoader placement and the AdmobManager
     * preload.
     */
    private void loadOpenAd() {
        FirebaseAnalytics mFirebaseAnalytics= FirebaseAnalytics.getInstance(WelcomeActivity.this);

        boolean ad = PreferenceUtils.getValue("Show_SplashAd",true);
        if (ad){
            if (PreferenceUtils.getValue("OpenadsFromSDK", false)) {
                AnalyticsLogger.log("OnRequestListener","onStart");
                // No new request is made if a placement "9" ad is already loaded; onAnimationEnd's
                // isAdAvailable branch then shows it.
                if (!AdLoader.isAdAvailable("9")) {
                    new AdLoader("9")
                            .addCallbacks(new AdCallbacks() {
                                @Override
                                public void onStart() {
                                    openAdStatus = OpenAdStaus.Start;
                                }

                                @Override
                                public void onAdLoaded(AdInfo adInfo) {

                                    // Each non-empty AdTracker item is reported as a
                                    // SELECT_CONTENT event, with item ids 1 to 4 and a matching
                                    // content type.
                                    String admobHigh = AdTracker.admobHighItem;
                                    String applovin = AdTracker.applovinItem;
                                    String admobMedium = AdTracker.admobMediumItem;
                                    String admobLow = AdTracker.admobLowItem;

                                    if (!"".equals(admobHigh)){
                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, admobHigh);
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "admobhigh_backtime" );
                                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                    }
                                    if (!"".equals(applovin)){
                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, applovin);
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "applovin_backtime" );
                                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                    }
                                    if (!"".equals(admobMedium)){
                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, admobMedium);
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "admobmedium_backtime" );
                                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                    }
                                    if (!"".equals(admobLow)){
                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "4");
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, admobLow);
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "admoblow_backtime" );
                                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                    }

                                    // These tracker fields are static, so they are cleared after
                                    // reporting; otherwise the next load would log the same values
                                    // again.
                                    AdTracker.applovinItem = "";
                                    AdTracker.admobLowItem = "";
                                    AdTracker.admobHighItem ="";
                                    AdTracker.admobMediumItem = "";

                                    // If the fade-in has already ended, nothing else will call
                                    // showAd, so this callback does it. Otherwise onAnimationEnd
                                    // picks the ad up through isAdAvailable.
                                    openAdStatus = OpenAdStaus.Success;
                                    if (animationStatus == AnimatinStatus.Completed) {
                                        showAd();
                                    }
                                }

                                @Override
                                public void onAdFailed(AdInfo adInfo) {

                                    // On failure, all four content types are reported with the
                                    // name "failed".
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed");
                                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "admobhigh_backtime" );
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
                                    bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed");
                                    bundle2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "applovin_backtime" );
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle2);

                                    Bundle bundle3 = new Bundle();
                                    bundle3.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
                                    bundle3.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed");
                                    bundle3.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "admobmedium_backtime" );
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle3);

                                    Bundle bundle4 = new Bundle();
                                    bundle4.putString(FirebaseAnalytics.Param.ITEM_ID, "4");
                                    bundle4.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed");
                                    bundle4.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "admoblow_backtime" );
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle4);

                                    // Same hand-off as on success: leave now if the animation is
                                    // done; otherwise onAnimationEnd sees Failed and leaves then.
                                    openAdStatus = OpenAdStaus.Failed;
                                    if (animationStatus == AnimatinStatus.Completed) {
                                        openTarget();
                                    }
                                }
                            }).start();
                }
            }else {
                // The AdmobManager path only preloads here; the ad is shown from onAnimationEnd.
                CoolerMasterApplication.admobManager.preloadAd();
            }
        }else {
            AnalyticsLogger.log("OnRequestListener","Dose not meet the conditions");
        }

    }

    /**
     * Used on the intent that launches the splash, to choose where it goes afterwards; the class
     * is stored as a Serializable extra.
     */
    public static void setTargetClass(Intent intent, Class<?> clz) {
        intent.putExtra(TARGET_CLASS_KEY, clz);
    }

    /**
     * Returns MainActivity when the extra is absent or is not a Class.
     */
    private static Class<?> getTargetClass(Intent intent) {
        Serializable s = intent.getSerializableExtra(TARGET_CLASS_KEY);
        if (s != null && s instanceof Class<?>) {
            return (Class<?>) s;
        } else {
            return MainActivity.class;
        }
    }

    /**
     * True once an ad show has started; it stops showAd from starting a second show and keeps the
     * fallback out of the way.
     */
    private boolean adLoading = false;
    /**
     * Shows the placement "9" ad or moves on, and the order of the guards matters. Premium or
     * rewarded returns without leaving the screen. A missing ad opens the target at once. An
     * already-opened target or a finishing activity returns.
     */
    private void showAd(){
        if (BillingManager2.isPremium()||rewarded){
            AnalyticsLogger.log("OnRequestListener","showAd return");
            return;
        }
        if (!AdLoader.isAdAvailable("9")) {
            openTarget();
            return;
        }
        if (targetOpened) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Closing the ad and failing to show it both lead to openTarget; a reward only sets the
        // flag.
        AdListener2 callbacks = new AdListener2() {
            @Override
            public void onUserEarnedReward(AdInfo adInfo, int position) {
                rewarded = true;
            }

            @Override
            public void onAdFailedToShow(AdInfo adInfo, int position) {
                rewarded = false;
                AnalyticsLogger.log("OnRequestListener","showAd onRewardedAdFailedToShow");
                openTarget();
            }

            @Override
            public void onAdClosed(AdInfo adInfo, int position) {
                rewarded = false;
                AnalyticsLogger.log("OnRequestListener","showAd onClose");
                openTarget();
            }
        };

        // Checked after the callbacks are built but before any show, so a second call while an ad
        // is up does nothing.
        if (adLoading) {
            return;
        }
        adLoading = true;
        // The ad is shown through a new FrameLayout created for this call.
        new AdLoader("9")
                .setListener(callbacks)
                .showIn(new FrameLayout(this));
    }

    /**
     * Binds this activity to AdManager and starts the Mobile Ads and AppLovin SDKs. The completion
     * listeners are empty, so nothing waits for initialization to finish.
     */
    private void initAds(){
        AdManager.bindActivity(this);

        MobileAds.initialize(WelcomeActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        // The AppLovin mediation provider is set to "max" before initializeSdk is called.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
    }
    /**
     * Starts the activity returned by getTargetClass. NEW_TASK with CLEAR_TASK puts it in a fresh
     * task and removes this splash from the back stack.
     */
    public void openTarget() {
        if (targetOpened) {
            return;
        }
        targetOpened = true;
        AnalyticsLogger.log(TAG, "openTarget");

        Intent intent = new Intent();
        intent.setClass(this, getTargetClass(getIntent()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("backtemperature", temperature);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        initAds();
        setupSplash();
        targetOpened = false;
    }

    /**
     * Back presses are ignored, so the splash cannot be closed before it hands off.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is swallowed so onPause goes on.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state to batteryReceiver right away. The registration is undone in onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(batteryReceiver, filter);

        // The activity is bound to AdManager again on each resume.
        AdManager.bindActivity(this);

        // No ad is requested on first launch, which matches onAnimationEnd opening the target
        // directly on the first entry.
        if (AppInfoPrefs.isFirstEnterSplash()){

        }else if (!BillingManager2.isPremium() && !adRequested) {
            loadOpenAd();
            adRequested = true;
        }
    }

    /**
     * Builds the temperature string that openTarget sends on, and refreshes it on each battery
     * broadcast.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                // EXTRA_TEMPERATURE is given in tenths of a degree Celsius; 0 is used when the
                // extra is missing.
                int currentTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                Double actualTemperature = CommonUtils.batteryTempToCelsius(currentTemp);
                // A random jitter from 0 up to 0.5 is added before rounding.
                actualTemperature = CommonUtils.roundTemperature(actualTemperature + Math.random() * 0.5);

                // a temperature passed in by the launching intent takes precedence
                if(getIntent().getExtras() != null) {
                    String tempString = getIntent().getExtras().getString("temperature");
                    if(!TextUtils.isEmpty(tempString)){
                        try {
                            // Text that is not a number keeps the battery value, and the stack
                            // trace is printed.
                            actualTemperature = Double.valueOf(tempString);
                        }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                temperature = String.valueOf(actualTemperature);
            }
        }
    };
}
