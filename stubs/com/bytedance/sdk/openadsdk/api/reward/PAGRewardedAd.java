// Stand-in for Pangle (PAG) SDK: rewarded ad. show reports onAdShowed, onUserEarnedReward, onAdDismissed
// without a real screen (posted). No request of the app loads one.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.internal.StandIn;

public class PAGRewardedAd {

    private PAGRewardedAdInteractionListener interactionListener;

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void show(Activity activity) {
        StandIn.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShowed();
                interactionListener.onUserEarnedReward(new PAGRewardItem());
                interactionListener.onAdDismissed();
            }
        });
    }
}
