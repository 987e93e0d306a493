/*
 * Loads an AppLovin MAX rewarded ad for unitId and delivers the ad object once loaded, reporting
 * load errors as network failures. Display, click and reward hooks are empty here.
 */
package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class ApplovinvideoRequest extends BaseAdRequest<MaxRewardedAd> {

    public ApplovinvideoRequest(@NonNull String unitId) {
        super("ALV", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        // Obtained through getInstance rather than a constructor. The setListener call below
        // replaces whatever listener that object had.
        final MaxRewardedAd ad = MaxRewardedAd.getInstance(getUnitId(), context);
        // 加载阶段的监听，展示时由展示类换成自己的
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The object from getInstance is delivered, not the MaxAd argument.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new MaxRewardedAd[]{ad}));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, maxError);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            }
        });
        // Loading starts only after the listener is set, so its outcome lands in the callbacks
        // above.
        ad.loadAd();
        return true;
    }
}
