/*
 * Loads an AdColony interstitial for the zone id given as unitId. A filled request is delivered as
 * a one-element array, and a not-filled zone is reported as a network failure.
 */
package com.library.ad.strategy.request.adcolony;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

/**
 * AdColony 插屏，unitId 为 zone id。
 */
public class AdInterstitialRequest extends BaseAdRequest<AdColonyInterstitial> {

    public AdInterstitialRequest(@NonNull String unitId) {
        super("ADC", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        boolean requested = AdColony.requestInterstitial(getUnitId(), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial interstitial) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new AdColonyInterstitial[]{interstitial}));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, zone);
            }
        });
        // If the SDK does not accept the request, failure is reported at once and false is
        // returned, so the caller learns of it by both routes.
        if (!requested) {
            reportFailure(AdResultCodes.NETWORK_FAILURE, "AdColony not configured");
        }
        return requested;
    }
}
