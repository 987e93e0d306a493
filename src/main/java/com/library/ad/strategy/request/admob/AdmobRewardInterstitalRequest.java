/*
 * Loads an AdMob rewarded interstitial with a default request, delivering the ad in a one-element
 * array or reporting the LoadAdError as a network failure.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class AdmobRewardInterstitalRequest extends BaseAdRequest<RewardedInterstitialAd> {

    public AdmobRewardInterstitalRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        RewardedInterstitialAd.load(context, getUnitId(), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new RewardedInterstitialAd[]{rewardedInterstitialAd}));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, loadAdError);
            }
        });
        // adWidth plays no part. True means the static load was started, and the result follows
        // through the callback.
        return true;
    }
}
