/*
 * Loads an AdColony banner view of fixed BANNER size for the zone id in unitId, ignoring adWidth.
 * The filled view is delivered as a one-element array, and clicks are forwarded to the inner event
 * listener.
 */
package com.library.ad.strategy.request.adcolony;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

/**
 * AdColony 横幅，unitId 为 zone id。
 */
public class AdcolonyBannerRequest extends BaseAdRequest<AdColonyAdView> {

    public AdcolonyBannerRequest(@NonNull String unitId) {
        super("ADC", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        boolean requested = AdColony.requestAdView(getUnitId(), new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView adView) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new AdColonyAdView[]{adView}));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, zone);
            }

            @Override
            public void onClicked(AdColonyAdView adView) {
                // The listener is read when the click happens, not at load, so one set after
                // delivery still receives it. Index 0 names the only ad in the result.
                if (getInnerAdEventListener() != null) {
                    getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
                }
            }
        }, AdColonyAdSize.BANNER);
        // A refused request is reported as a failure right away and false is returned.
        if (!requested) {
            reportFailure(AdResultCodes.NETWORK_FAILURE, "AdColony not configured");
        }
        return requested;
    }
}
