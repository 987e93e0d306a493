/*
 * Shows a PAGInterstitialAd over the current activity after installing an interaction listener.
 * Click and dismiss are forwarded to the strategy's listener when it is set. The show event is
 * handled only when adInfo exists: it stores the current elapsedRealtime under a per-placement
 * key, forwards onAdShow and calls onShow.
 */
package com.library.ad.strategy.show.ttad;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.HidingShowStrategy;

import ad.device.AdPreferences;

public class TtadInterstitialAd extends HidingShowStrategy<PAGInterstitialAd> {

    public TtadInterstitialAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showData(PAGInterstitialAd data) {
        data.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            public void onAdClicked() {
                //Called when the user clicked on an advertisement
                if (listener != null) {
                    listener.onAdClick(adInfo, 0);
                }
            }

            public void onAdDismissed() {
                //Called when the advertisement is dismissed
                if (listener != null) {
                    listener.onAdClose(adInfo, 0);
                }
            }

            public void onAdShowed() {
                if (adInfo != null) {
                    //保存最后的展示时间
                    AdPreferences.getDefaultInstance().putLong("key_place_frequency_" + adInfo.getPlaceId(), SystemClock.elapsedRealtime());

                    //Called when advertisement is shown to the user
                    if (listener != null) {
                        listener.onAdShow(adInfo, 0);
                    }

                    // With a null adInfo nothing is stored or forwarded, and onShow is skipped as
                    // well.
                    onShow();
                }
            }
        });

        // With no current activity nothing is shown, yet true is still returned and the listener
        // stays installed on data.
        if (AdManager.getCurrentActivity() != null) {
            data.show(AdManager.getCurrentActivity());
        }

        return true;
    }
}
