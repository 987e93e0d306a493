/*
 * Loads an AdMob rewarded ad and attaches one shared full-screen callback to it before delivering
 * it. Showing, clicking, closing and show failures then reach the inner event listener with index
 * 0. Load errors are reported as network failures.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class AdMobVideoBaseRequest extends BaseAdRequest<RewardedAd> {

    public AdMobVideoBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        RewardedAd.load(context, getUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                // 展示类只接奖励回调，展示、关闭与展示失败在这里转给事件监听
                rewardedAd.setFullScreenContentCallback(contentCallback);
                // The callback is already attached here, so it is in place before any caller can
                // show the ad.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new RewardedAd[]{rewardedAd}));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, loadAdError);
            }
        });
        return true;
    }

    /**
     * An instance field initialised when the request is built, so it exists before any load
     * callback uses it. Every ad loaded by this request shares it.
     */
    private final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            // Each hook looks the listener up at call time and does nothing when none is set.
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdShown(getAdInfo(), 0);
            }
        }

        @Override
        public void onAdClicked() {
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            if (getInnerAdEventListener() != null) {
                getInnerAdEventListener().onAdClosed(getAdInfo(), 0);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            if (getInnerAdEventListener() != null) {
                // A show failure maps to onAdFailed; the AdError details are not passed on.
                getInnerAdEventListener().onAdFailed(getAdInfo(), 0);
            }
        }
    };
}
