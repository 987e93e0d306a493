/*
 * Decides what happens when the main screen exits. Either an interstitial from the ad loader is
 * shown in a container appended to the activity's content view, or the caller may finish right
 * away. The content view's child count acts as shared state: one child means nothing has been
 * layered on top, and more means an ad container or exit screen was added. showExitViewIfNeeded
 * then inflates an animated exit screen over the content, blocks touches beneath it and finishes
 * the activity when its animation ends. The same ad key is used for the readiness check,
 * preloading and showing.
 */
package com.ralretia.cooler.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import analytics.AnalyticsEvents;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.self.SelfAdManager;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.utils.AdEventTracker;
import com.ralretia.cooler.utils.AppPreferences;
import com.library.ad.AdLoader;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;

class ExitAdHelper {
    /**
     * Package checked by shouldSkipAd for SDK support and install state.
     */
    private static final String PROMO_PACKAGE = "com.picoo.fruit.puzzle.match";

    /**
     * Returns true if the exit should be performed immediately.
     */
    public static boolean handleExit(MainActivity activity) {
        boolean finishNow = true;
        // The ad path needs a ready ad, a network connection and a non-premium user; it then
        // returns false so the caller waits for the ad.
        if (isAdEnabled() && CommonUtils.isNetworkAvailable(activity) && !BillingManager2.isPremium()) {
            showExitAd(activity);
            finishNow = false;
        }
        if (finishNow) {
            View contentView = activity.findViewById(android.R.id.content);
            // Without an ad, exit is immediate only while the content view holds its single
            // original child; if an earlier call appended a container, the count is 2 and this
            // returns false.
            return ((ViewGroup) contentView).getChildCount() == 1;
        }
        return false;
    }

    private static boolean shouldSkipAd(Activity activity) {
        boolean sdkSupported = SelfAdManager.isSdkSupported(PROMO_PACKAGE);
        boolean hasPromoApp = CommonUtils.isAppInstalled(activity, PROMO_PACKAGE);
        boolean alreadyShown = AppPreferences.isShownExitActivityAdFruitGo();
        // True when any one condition holds: the SDK lacks support for the package, the package is
        // already installed, the shown flag is already set, or there is no network.
        return !sdkSupported || hasPromoApp || alreadyShown || !CommonUtils.isNetworkAvailable(activity);
    }

    public static void showExitViewIfNeeded(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // More than one child means something was appended to the content view, such as the ad
        // container from showExitAd; only then is the exit screen inflated.
        if (contentView.getChildCount() > 1) {
            addExitView(activity, contentView);
        }
    }

    public static boolean isAdEnabled() {
        return AdLoader.isReady("7");
    }

    public static void preloadAd() {
        AdLoader adLoader = new AdLoader("7");
        adLoader.preload();
    }

    private static void showExitAd(final MainActivity activity) {
        // The ad is shown in this new container, added as the content view's last child, which
        // also raises the child count checked by handleExit and showExitViewIfNeeded.
        final LinearLayout container = new LinearLayout(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(container);
        AdListener2 listener = new AdListener2() {
            @Override
            public void onAdClicked(AdInfo adInfo, int position) {
                String adType = adInfo.getSource();
                switch (adType) {
                    // Only ads whose source is "AM" get a named analytics event; other sources
                    // skip to the generic tracker below.
                    case "AM":
                        AnalyticsEvents.logAdEvent("CM_Exit_Interstitial_AM_Click", adInfo);
                        break;
                }
                AdEventTracker.trackClick(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo, int position) {
                // Closing the ad hands control back to the activity instead of finishing here.
                activity.showLeavingAnimation();
            }

            @Override
            public void onAdShown(AdInfo adInfo, int position) {
                String adType = adInfo.getSource();
                switch (adType) {
                    case "AM":
                        AnalyticsEvents.logAdEvent("CM_Exit_Interstitial_AM_Show", adInfo);
                        break;
                }
                AdEventTracker.trackShow(adInfo);
            }
        };
        AdLoader adLoader = new AdLoader("7");
        adLoader.setListener(listener).show(container);
    }

    private static void addExitView(Activity activity, ViewGroup content) {
        // Passing content as the parent attaches the inflated layout to it, so the lookups below
        // find the new views.
        View.inflate(activity, R.layout.main_exiting, content);
        ExitingView exitingView = (ExitingView) content.findViewById(R.id.exiting_view);
        // Set now, before the first layout pass sizes the view, because ExitingView hands this
        // listener to its animator from onSizeChanged.
        exitingView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
            }
        });
        // Prevent touch event
        View maskView = content.findViewById(R.id.main_mask);
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the mask, so views beneath it get no
                // input while the exit animation plays.
                return true;
            }
        });
    }
}
