/*
 * Shows a PAGBannerAd inside a ViewGroup, replacing whatever the group held before. It installs an
 * interaction listener that forwards click, dismiss and show events to the strategy's listener. It
 * then calls onShow straight away rather than waiting for the SDK's show event.
 */
package com.library.ad.strategy.show.ttad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;

public class TtadBannerAd extends GroupShowStrategy<PAGBannerAd> implements View.OnAttachStateChangeListener {

    public TtadBannerAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showInGroup(ViewGroup parent, PAGBannerAd data) {
        // These callbacks call listener without a null check, so listener must be set before the
        // SDK fires any event.
        data.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            public void onAdClicked() {
                //Called when the user clicked on an advertisement
                listener.onAdClick(adInfo, 0);
            }

            public void onAdDismissed() {
                //Called when the advertisement is dismissed
                listener.onAdClose(adInfo, 0);
            }

            public void onAdShowed() {
                //Called when advertisement is shown to the user
                listener.onAdShow(adInfo, 0);
            }
        });


        if (parent != null) {
            // removeAllViews clears earlier content so only this banner remains. With a null
            // parent the banner is not attached, but onShow still runs and true is returned.
            parent.removeAllViews();

            parent.addView(data.getBannerView());
        }

        onShow();

        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (listener != null) {
            listener.onAdShow(adInfo, 0);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (listener != null) {
            // Unregistering on detach keeps a later reattach from reporting another show or close.
            v.removeOnAttachStateChangeListener(this);

            listener.onAdClose(adInfo, 0);
        }
    }

}
