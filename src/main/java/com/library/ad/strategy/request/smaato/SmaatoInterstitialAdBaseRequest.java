/*
 * Requests a Smaato interstitial through the SDK's static Interstitial.loadAd and receives every
 * outcome on one shared EventListener field. onAdLoaded sends the ad to deliverResult. Request
 * errors, which arrive before any ad exists, and errors on an existing ad both go to reportFailure
 * with NETWORK_FAILURE. Clicks, closes, impressions and TTL expiry are passed to the inner event
 * listener if one is present, and opening is ignored.
 */
package com.library.ad.strategy.request.smaato;

import androidx.annotation.NonNull;

import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import ad.device.AnalyticsLogger;

public class SmaatoInterstitialAdBaseRequest extends BaseAdRequest<InterstitialAd> {

    public SmaatoInterstitialAdBaseRequest(@NonNull String unitId) {
        super("SMA", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        // The listener field is already set when this runs, because field initialisers run during
        // construction; false is returned and the result arrives later through the callbacks.
        Interstitial.loadAd(getUnitId(), interstitialListener);
        return false;
    }

    /**
     * Created once per request object, so every load on this instance reports to the same listener
     * and therefore to the same request state.
     */
    public EventListener interstitialListener = new EventListener() {
        @Override
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
            }
        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdClosed(getAdInfo(), 0);
            }
        }

        @Override
        public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
            AnalyticsLogger.log("smaato onAdError");
            // An error on an ad object is reported through the same failure path and code as a
            // failed load, with the SDK error passed as-is.
            reportFailure(AdResultCodes.NETWORK_FAILURE, interstitialError);

        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
            AnalyticsLogger.log("smaato onAdFailedToLoad");
            // Only a request error is available here, since no ad object was created.
            reportFailure(AdResultCodes.NETWORK_FAILURE, interstitialRequestError);
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdImpression(getAdInfo(), 0);
            }
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            AnalyticsLogger.log("smaato onAdLoaded");
            deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new InterstitialAd[]{interstitialAd}));
        }

        // Opening is not passed on; only click, close, impression and expiry reach the inner
        // listener.
        @Override
        public void onAdOpened(@NonNull InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdExpired(getAdInfo(), 0);
            }
        }


    };

}
