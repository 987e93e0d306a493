/*
 * Requests a Pangle native ad for the unit id with a default request. The loaded PAGNativeAd goes
 * to deliverResult, and an error message goes to reportFailure under the network failure code.
 */
package com.library.ad.strategy.request.ttad;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class TTAdNativeRequest extends BaseAdRequest {

    public TTAdNativeRequest(@NonNull String unitId) {
        super( "CSJ", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        PAGNativeRequest request = new PAGNativeRequest();

        PAGNativeAd.loadAd(getUnitId(), request, new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd pagNativeAd) {
                // The ad is wrapped in a one-element Object array because the class extends the
                // raw base type.
                deliverResult(AdResultCodes.NETWORK_SUCCESS
                        , wrapAds(new Object[]{pagNativeAd}));
            }

            @Override
            public void onError(int code, String message) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, message);
            }
        });

        // Returns true as soon as the load is started; the outcome arrives only through the
        // listener.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
