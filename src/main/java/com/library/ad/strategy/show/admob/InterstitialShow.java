/*
 * Shows a loaded interstitial on the activity from ActivityHolder and forwards each full-screen
 * callback (dismissed, failed, impression, showed, clicked) directly to the inherited listener.
 * The ad is saved in a field before the activity check. The show call goes through SpecialsBridge
 * and not through the ad's own show method.
 */
package com.library.ad.strategy.show.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.library.ad.ActivityHolder;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.HidingShowStrategy;
import com.safedk.android.internal.special.SpecialsBridge;

public class InterstitialShow extends HidingShowStrategy<InterstitialAd> {

    /**
     * Holds the last ad passed to showData, even when that call returned false because no activity
     * was held.
     */
    private InterstitialAd interstitialAd;

    public InterstitialShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showData(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        if (ActivityHolder.getActivity() == null) return false;
        // Each call installs a new callback before the show, so every event of this display
        // reaches the listener.
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onClose(adInfo, 0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                listener.onShowFailed(adInfo, 0);
            }

            @Override
            public void onAdImpression() {
                listener.onImpression(adInfo, 0);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                listener.onShown(adInfo, 0);
            }

            @Override
            public void onAdClicked() {
                listener.onClick(adInfo, 0);
            }
        });

        // true is returned as soon as SpecialsBridge is called, before any callback reports
        // success or failure.
        SpecialsBridge.interstitialAdShow(this.interstitialAd, ActivityHolder.getActivity());

        return true;
    }
}
