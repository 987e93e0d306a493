// Stand-in for AppLovin MAX SDK: shared body of the full-screen placeholders. loadAd reports onAdLoaded and
// makes the ad ready; showAd reports onAdDisplayed, (reward), onAdHidden through the installed listener.
// All callbacks are posted to the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final MaxAd ad = new MaxAd() {
    };
    MaxAdListener listener;
    private boolean ready;

    public void loadAd() {
        MAIN.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdDisplayed(ad);
            onDisplayed(listener);
            listener.onAdHidden(ad);
        });
    }

    /** Between display and hide; the rewarded ad rewards here. */
    void onDisplayed(MaxAdListener listener) {
    }
}
