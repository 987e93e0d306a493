// Stand-in for Smaato SDK: interstitial ad. showAd reports onAdOpened, onAdImpression, onAdClosed to the
// listener given at load, without a real screen (posted).
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EventListener eventListener;

    InterstitialAd(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setBackgroundColor(int color) {
    }

    public void showAd(Activity activity) {
        MAIN.post(() -> {
            eventListener.onAdOpened(this);
            eventListener.onAdImpression(this);
            eventListener.onAdClosed(this);
        });
    }
}
