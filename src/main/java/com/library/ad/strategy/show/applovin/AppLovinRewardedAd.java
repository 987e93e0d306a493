/*
 * Shows a loaded AppLovin MAX rewarded ad and passes its events, including the reward grant, to
 * the inherited listener. showData returns false when there is no context or the ad is not ready.
 * Otherwise it installs a new rewarded listener, calls showAd and returns true. Reward, display
 * failure, hide and click become onUserRewarded, onAdDisplayFailed, onAdDismissed and onAdTapped,
 * each with adInfo and code 0. The video start, completion and displayed callbacks are not
 * forwarded.
 */
package com.library.ad.strategy.show.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.DataShowStrategy;

public class AppLovinRewardedAd extends DataShowStrategy<MaxRewardedAd> {
    public AppLovinRewardedAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showData(MaxRewardedAd maxRewardedAd) {
        if (AdManager.getContext() == null) {
            return false;
        }
        if (maxRewardedAd.isReady()) {
            // Each forwarding callback calls listener without a null check, so listener has to be
            // assigned before the ad is shown.
            maxRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {

                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    // Only the fact of the reward is passed on; the MaxReward details are not
                    // handed to the listener.
                    listener.onUserRewarded(adInfo, 0);
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    listener.onAdDisplayFailed(adInfo, 0);
                }

                // Because this callback is empty, the listener never receives a displayed event
                // from this class.
                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    listener.onAdDismissed(adInfo, 0);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    listener.onAdTapped(adInfo, 0);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                }
            });
            maxRewardedAd.showAd();
            return true;
        }

        return false;
    }
}
