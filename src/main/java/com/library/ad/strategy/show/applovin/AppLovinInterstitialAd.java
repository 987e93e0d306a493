/*
 * Shows an already loaded AppLovin MAX interstitial full screen and forwards its SDK events to the
 * inherited listener. showData goes ahead only when a context exists and the ad reports isReady.
 * It then installs a fresh anonymous listener, calls showAd and returns true. In every other case
 * it returns false, so the caller knows nothing was shown.
 */
package com.library.ad.strategy.show.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.HidingShowStrategy;

public class AppLovinInterstitialAd extends HidingShowStrategy<MaxInterstitialAd> {

    public AppLovinInterstitialAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showData(MaxInterstitialAd maxInterstitialAd) {
        if (AdManager.getContext() != null) {
            if (maxInterstitialAd.isReady()) {
                // A new listener is built on each call, so only the latest showing's callbacks
                // reach this strategy. These callbacks call listener directly, which requires
                // listener to be set before the SDK responds.
                maxInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        listener.onAdDisplayFailed(adInfo, 0);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                        listener.onAdDisplayed(adInfo, 0);
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        listener.onAdDismissed(adInfo, 0);
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                        listener.onAdTapped(adInfo, 0);
                    }

                    // Load callbacks have no work here because the ad must already be loaded for
                    // isReady to pass.
                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                    }
                });
                maxInterstitialAd.showAd();
                return true;
            }
        }

        return false;
    }
}
