// Stand-in for Smaato SDK: Interstitial.loadAd delivers a placeholder InterstitialAd through onAdLoaded (posted).
package com.smaato.sdk.interstitial;

public final class Interstitial {

    private Interstitial() {
    }

    public static void loadAd(String adSpaceId, final EventListener eventListener) {
        final InterstitialAd ad = new InterstitialAd(eventListener);
        InterstitialAd.MAIN.post(() -> eventListener.onAdLoaded(ad));
    }
}
