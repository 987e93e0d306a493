/*
 * Shows a rewarded ad on the activity from ActivityHolder through SpecialsBridge and reports only
 * earned rewards to the listener. No full-screen content callback is set here, so this class
 * itself reports no shown, close or click events.
 */
package com.library.ad.strategy.show.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.library.ad.ActivityHolder;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.DataShowStrategy;
import com.safedk.android.internal.special.SpecialsBridge;

public class RewardedShow extends DataShowStrategy<RewardedAd> {

    public RewardedShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showData(RewardedAd rewardedAd) {
        // With no activity held, nothing is shown and false is returned.
        if (ActivityHolder.getActivity() == null) return false;
        SpecialsBridge.rewardedAdShow(rewardedAd, ActivityHolder.getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The listener may be absent, and then the reward is not reported.
                if (listener != null) {
                    listener.onRewarded(adInfo, 0);
                }
            }
        });
        return true;
    }
}
