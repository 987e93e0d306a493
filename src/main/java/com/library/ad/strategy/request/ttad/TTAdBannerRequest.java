/*
 * Requests a Pangle banner at a fixed 320x50 size for the unit id. The width argument is not used.
 * The loaded PAGBannerAd goes to deliverResult, and an error message goes to reportFailure.
 */
package com.library.ad.strategy.request.ttad;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class TTAdBannerRequest extends BaseAdRequest {

    public TTAdBannerRequest(@NonNull String unitId) {
        super("CSJ", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        PAGBannerSize bannerSize = PAGBannerSize.BANNER_W_320_H_50;
        PAGBannerRequest request = new PAGBannerRequest(bannerSize);

        // The raw BaseAdRequest type means the ad is wrapped in a plain Object array.
        PAGBannerAd.loadAd(getUnitId(), request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS
                        , wrapAds(new Object[]{pagBannerAd}));
            }

            @Override
            public void onError(int code, String message) {
                // Only the message is reported; the numeric error code is dropped.
                reportFailure(AdResultCodes.NETWORK_FAILURE, message);
            }
        });

        // Returns true once the asynchronous load is started, before any callback has fired.
        return true;
    }

    /**
     * Only delegates, so cleanup is whatever the base class does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
