// Stand-in for Smaato SDK: NativeAd.loadAd delivers a placeholder renderer through onAdLoaded (posted).
package com.smaato.sdk.nativead;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.sys.Lifecycling;

public class NativeAd {

    private NativeAd() {
    }

    /**
     * The lifecycling and request are ignored and the load always succeeds, while the Smaato SDK
     * requests an ad for the space and can fail.
     */
    public static void loadAd(Lifecycling lifecycling, NativeAdRequest request, final Listener listener) {
        final NativeAd ad = new NativeAd();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad, new NativeAdRenderer()));
    }

    public interface Listener {
        void onAdClicked(NativeAd nativeAd);

        void onAdFailedToLoad(NativeAd nativeAd, NativeAdError nativeAdError);

        void onAdImpressed(NativeAd nativeAd);

        void onAdLoaded(NativeAd nativeAd, NativeAdRenderer nativeAdRenderer);

        void onTtlExpired(NativeAd nativeAd);
    }
}
