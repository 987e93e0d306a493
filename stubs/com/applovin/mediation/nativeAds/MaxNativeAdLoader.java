// Stand-in for AppLovin MAX SDK: native ad loader. loadAd(view) fills the view with placeholder assets
// (title "Ad") and reports onNativeAdLoaded; a click on the view reports onNativeAdClicked (posted).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {

    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        final MaxAd ad = new MaxAd() {
        };
        nativeAdView.renderPlaceholder();
        nativeAdView.setOnClickListener(v -> main.post(() -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        }));
        main.post(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded(nativeAdView, ad);
            }
        });
    }
}
