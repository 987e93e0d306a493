/*
 * Loads an AdMob interstitial through the static InterstitialAd.load with a default request. The
 * loaded ad is delivered in a one-element array, and a load error is reported as a network
 * failure.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class AdMobInterstitialAdBaseRequest extends BaseAdRequest<InterstitialAd> {

    public AdMobInterstitialAdBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        InterstitialAd.load(context, getUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new InterstitialAd[]{interstitialAd}));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, loadAdError);
            }
        });
        // adWidth is unused here. The return only says the load was started; the outcome comes
        // through the callback.
        return true;
    }
}
