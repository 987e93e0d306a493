// Stand-in for Google Mobile Ads SDK: native ad with placeholder assets (headline "Ad"). Impression and
// clicks are reported to the loader's AdListener through NativeAdView.setNativeAd.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

public class NativeAd {

    private final AdListener adListener;

    /** Stand-in only: made by AdLoader.loadAd. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    AdListener getAdListener() {
        return adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
