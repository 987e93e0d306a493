// Stand-in for Pangle (PAG) SDK: native load listener.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdLoadListener {
    void onAdLoaded(PAGNativeAd nativeAd);

    void onError(int code, String message);
}
