/*
 * Shows a PAGRewardedAd over the current activity. It first installs an interaction listener that
 * turns each SDK event into a call on the strategy's listener: reward earned, reward failure as an
 * error, show, click and dismiss.
 */
package com.library.ad.strategy.show.ttad;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.DataShowStrategy;

public class TtadRewardedAd extends DataShowStrategy<PAGRewardedAd> {

    public TtadRewardedAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showData(PAGRewardedAd data) {
        data.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            public void onUserEarnedReward(PAGRewardItem rewardItem) {
                //Called when the user earned the reward
                listener.onAdReward(adInfo, 0);
            }

            public void onUserEarnedRewardFail(int code, String message) {
                //拉取异常回调
                listener.onAdError(adInfo, 0);
            }

            public void onAdShowed() {
                //Called when advertisement is shown to the user
                listener.onAdShow(adInfo, 0);
            }

            public void onAdClicked() {
                //Called when the user clicked on an advertisement
                listener.onAdClick(adInfo, 0);
            }

            public void onAdDismissed() {
                //Called when the advertisement is dismissed
                listener.onAdClose(adInfo, 0);
            }
        });

        // Without a current activity the ad is not shown, but true is still returned. This class
        // calls no onShow itself.
        if (AdManager.getCurrentActivity() != null) {
            data.show(AdManager.getCurrentActivity());
        }

        return true;
    }
}
