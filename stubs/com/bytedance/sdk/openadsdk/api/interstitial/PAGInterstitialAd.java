// Stand-in for Pangle (PAG) SDK: interstitial. loadAd delivers a placeholder (posted); show reports onAdShowed
// then onAdDismissed without a real screen (posted).
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.internal.StandIn;

public class PAGInterstitialAd {

    private PAGInterstitialAdInteractionListener interactionListener;

    private PAGInterstitialAd() {
    }

    public static void loadAd(String adUnitId, PAGInterstitialRequest request,
                              final PAGInterstitialAdLoadListener listener) {
        StandIn.post(() -> listener.onAdLoaded(new PAGInterstitialAd()));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void show(Activity activity) {
        StandIn.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShowed();
                interactionListener.onAdDismissed();
            }
        });
    }
}
