// Stand-in for Facebook Audience Network SDK: interstitial. loadAd reports onAdLoaded; show reports
// onLoggingImpression, onInterstitialDisplayed, onInterstitialDismissed (posted, no real screen).
// The listener stays in one field of type InterstitialAdListener: callers find and replace it by type.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        MainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        MainThread.post(() -> {
            if (adListener != null) {
                adListener.onLoggingImpression(this);
                adListener.onInterstitialDisplayed(this);
                adListener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
