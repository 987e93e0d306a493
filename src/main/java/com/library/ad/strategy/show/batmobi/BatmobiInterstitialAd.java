/*
 * Shows a Batmobi (Etap) interstitial and turns its events into calls on the inherited listener,
 * with a fallback that detects the user returning after a click. showData sets adListener on the
 * ad, writes the same object into an EtapBuild found by reflection, and then shows the ad. On the
 * first click, clickPending is set and lifecycleCallbacks is registered with the application. When
 * an activity matching AdLoader.getTargetActivityName resumes, the callbacks clear the flag,
 * unregister themselves and call adListener.onAdClosed to report dismissal.
 */
package com.library.ad.strategy.show.batmobi;

import android.app.Activity;

import com.etap.AdError;
import com.etap.EtapBuild;
import com.etap.EtapInterstitial;
import com.etap.IAdListener;
import ad.device.AnalyticsLogger;
import ad.device.DeviceUtils;
import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.HidingShowStrategy;

public class BatmobiInterstitialAd extends HidingShowStrategy<EtapInterstitial> {
    /**
     * True from a click until the matching resume; it keeps repeated clicks from registering the
     * lifecycle callbacks more than once.
     */
    private boolean clickPending;

    public BatmobiInterstitialAd(BaseAdResult adResult) {
        super(adResult);
    }


    @Override
    public boolean showData(EtapInterstitial ad) {
        ad.setAdListener(adListener);
        // The SDK keeps its own listener reference inside an internal build object; replace it there too.
        EtapBuild etapBuild = (EtapBuild) DeviceUtils.getFieldByType(DeviceUtils.getFieldValue(ad, "c"), EtapBuild.class);
        // Storing the same adListener in both places means events arriving through either
        // reference land in the same callbacks.
        etapBuild.mAdListener = adListener;
        ad.show();
        // Unlike the AppLovin strategies, true is returned without any context or readiness check.
        return true;
    }

    public IAdListener adListener = new IAdListener() {
        @Override
        public void onAdShowed() {
            AnalyticsLogger.log("onAdShowed");
            if (listener != null) {
                listener.onAdDisplayed(adInfo, 0);
            }
            onShow();
        }

        @Override
        public void onAdClosed() {
            AnalyticsLogger.log("onAdClosed");
            if (listener != null) {
                listener.onAdDismissed(adInfo, 0);
            }
        }

        @Override
        public void onAdError(AdError adError) {

        }

        @Override
        public void onAdLoadFinish(Object o) {

        }

        @Override
        public void onAdClicked() {
            AnalyticsLogger.log("onAdClicked");
            if (listener != null) {
                listener.onAdTapped(adInfo, 0);
            }
            // Only the first click after each resume registers the callbacks; later clicks still
            // report onAdTapped.
            if (!clickPending) {
                clickPending = true;
                AnalyticsLogger.log("注册监听器");
                AdManager.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    };

    // After a click, treats returning to the tracked activity as the ad being closed.
    public AdLoader.ActivityCallbacks lifecycleCallbacks = new AdLoader.ActivityCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // The resumed activity's toString must equal the stored target name exactly. Any other
            // activity resuming leaves the callbacks registered and the flag set.
            if (clickPending && activity.toString().equals(AdLoader.getTargetActivityName())) {
                AnalyticsLogger.log("解除监听器");
                clickPending = false;
                // Unregistering before calling onAdClosed ensures later resumes of the same
                // activity do not run this block again.
                AdManager.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                // Routing through adListener reuses the SDK close path, so listener receives
                // onAdDismissed just as if the SDK had reported the close.
                adListener.onAdClosed();
            }
        }
    };
}
