/*
 * Requests a Pangle interstitial for the unit id with a default request. The loaded ad or the
 * error message is reported through the base class's deliverResult and reportFailure. compareTo is
 * overridden to return 0 for every argument.
 */
package com.library.ad.strategy.request.ttad;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class TTAdInstersitialRequest extends BaseAdRequest {

    public TTAdInstersitialRequest(@NonNull String unitId) {
        super("CSJ", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        PAGInterstitialRequest request = new PAGInterstitialRequest();

        PAGInterstitialAd.loadAd(getUnitId(), request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS
                        , wrapAds(new Object[]{pagInterstitialAd}));
            }

            @Override
            public void onError(int code, String message) {
                // The numeric error code is dropped and only the message is passed on.
                reportFailure(AdResultCodes.NETWORK_FAILURE, message);
            }
        });

        // True means the load was started, not that an ad is ready.
        return true;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
