/*
 * Shows a rewarded interstitial on the activity from ActivityHolder. Full-screen events map to the
 * listener's click, close, show-failed, impression and shown methods. The earned-reward callback
 * given to show maps to onRewarded. A true result only means the show was requested; the outcome
 * arrives later through these callbacks.
 */
package com.library.ad.strategy.show.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.library.ad.ActivityHolder;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.SimpleShowStrategy;

public class RewardedInterstitialShow extends SimpleShowStrategy<RewardedInterstitialAd> {


    /**
     * Holds the last ad passed to showData, even when no activity was available to show it.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    public RewardedInterstitialShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showData(RewardedInterstitialAd rewardedInterstitialAd) {
        this.rewardedInterstitialAd = rewardedInterstitialAd;
        if (ActivityHolder.getActivity() == null) return false;
        // Installed before show so that the events of this display reach the listener.
        this.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                listener.onClick(adInfo, 0);
            }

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
        });

        // The reward listener is passed to show itself, apart from the content callback.
        // onRewarded therefore fires only when the SDK reports an earned reward.
        this.rewardedInterstitialAd.show(ActivityHolder.getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                listener.onRewarded(adInfo, 0);
            }
        });

        // true means the show was requested, not that the ad appeared.
        return true;
    }
}
