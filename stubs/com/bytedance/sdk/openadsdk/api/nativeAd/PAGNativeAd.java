// Stand-in for Pangle (PAG) SDK: native ad. loadAd delivers one with placeholder data (posted).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.internal.StandIn;

public class PAGNativeAd {

    private final PAGNativeAdData nativeAdData;

    private PAGNativeAd() {
        nativeAdData = new PAGNativeAdData(StandIn.context);
    }

    /**
     * Unit id and request are ignored here, unlike the real SDK.
     */
    public static void loadAd(String adUnitId, PAGNativeRequest request, final PAGNativeAdLoadListener listener) {
        StandIn.post(() -> {
            if (StandIn.context == null) {
                listener.onError(-1, "TTAdSdk not initialised");
            } else {
                listener.onAdLoaded(new PAGNativeAd());
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return nativeAdData;
    }
}
