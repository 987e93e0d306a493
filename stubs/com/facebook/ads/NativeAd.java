// Stand-in for Facebook Audience Network SDK: native ad with placeholder assets (headline "Ad").
// loadAd reports onAdLoaded; registerViewForInteraction reports onLoggingImpression and, on a click on
// the view, onAdClicked (all posted).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {

    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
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

    public String getAdHeadline() {
        return "Ad";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public void registerViewForInteraction(View view) {
        MainThread.post(() -> {
            if (adListener != null) {
                adListener.onLoggingImpression(this);
            }
        });
        view.setOnClickListener(v -> MainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        }));
    }
}
