/*
 * Loads a Facebook Audience Network interstitial for unitId. onAdLoaded delivers the interstitial
 * in a one-element array and onError reports a network failure. The display, dismiss, click and
 * impression hooks are left empty here.
 */
package com.library.ad.strategy.request.facebook;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class FacebookInterstitialBaseRequest extends BaseAdRequest<InterstitialAd> {

    public FacebookInterstitialBaseRequest(@NonNull String unitId) {
        super("FB", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, getUnitId());
        // 展示类会把这个监听包一层再写回（FacebookInterstitialListener），展示、关闭与点击在那里回报
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The local interstitial is delivered rather than the Ad argument, giving the
                // caller the type it can show.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new InterstitialAd[]{interstitialAd}));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The listener is set first so the load result reaches it.
        interstitialAd.loadAd();
        return true;
    }
}
