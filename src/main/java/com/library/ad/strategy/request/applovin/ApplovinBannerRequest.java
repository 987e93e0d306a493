/*
 * Loads an AppLovin MAX banner view for unitId and delivers the view itself once loaded. A load
 * error becomes a network failure, and clicks go to the inner event listener. The display, hide,
 * expand and collapse hooks are left empty.
 */
package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class ApplovinBannerRequest extends BaseAdRequest<MaxAdView> {

    public ApplovinBannerRequest(@NonNull String unitId) {
        super("ALV", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        final MaxAdView adView = new MaxAdView(getUnitId(), context);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The MaxAd passed in is ignored; the delivered object is the view captured from
                // the enclosing method.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new MaxAdView[]{adView}));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, maxError);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                // Index 0 refers to the only ad in the delivered array; nothing happens if no
                // listener is set.
                if (getInnerAdEventListener() != null) {
                    getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }
        });
        // Called after setListener so the load outcome reaches this listener.
        adView.loadAd();
        return true;
    }
}
