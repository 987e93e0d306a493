/*
 * Loads an AppLovin MAX app-open ad for unitId, with a priority passed to the base class at
 * construction. The ad object itself is delivered once loaded, and a load error is reported as a
 * network failure.
 */
package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class ApplovinOpenRequest extends BaseAdRequest<MaxAppOpenAd> {

    public ApplovinOpenRequest(@NonNull String unitId, int priority) {
        super("ALV", unitId);
        // Set in the constructor so the priority is in place before performLoad runs.
        priority(priority);
    }

    @Override
    public boolean performLoad(int adWidth) {
        final MaxAppOpenAd ad = new MaxAppOpenAd(getUnitId(), context);
        // 加载阶段的监听，展示时由展示类换成自己的
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The MaxAd argument is ignored; the local ad, which can later be shown, is what
                // gets wrapped.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new MaxAppOpenAd[]{ad}));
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
        });
        ad.loadAd();
        return true;
    }
}
