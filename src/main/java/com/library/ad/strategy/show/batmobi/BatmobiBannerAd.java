/*
 * Puts a Batmobi (Etap SDK) banner into a container, centred, and reports its events to the
 * inherited listener. showInGroup first installs an SDK listener that forwards the shown, closed
 * and clicked events. It then clears the container and adds the banner's view with this object
 * registered for window attach and detach. Dismissal therefore has two sources: the SDK's
 * onAdClosed and the view leaving the window.
 */
package com.library.ad.strategy.show.batmobi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.etap.AdError;
import com.etap.EtapBanner;
import com.etap.IAdListener;
import ad.device.AnalyticsLogger;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;

public class BatmobiBannerAd extends GroupShowStrategy<EtapBanner> implements View.OnAttachStateChangeListener {
    @Override
    public void onViewDetachedFromWindow(View v) {
        // On detach this object unregisters itself, so the same view added again cannot report
        // again, and then reports dismissal. Unlike the SDK callbacks, this path calls listener
        // without a null check.
        AnalyticsLogger.log("view :" + v);
        v.removeOnAttachStateChangeListener(this);
        listener.onAdDismissed(adInfo, 0);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    public BatmobiBannerAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showInGroup(final ViewGroup container, EtapBanner ad) {
        ad.setAdListener(new IAdListener() {
            @Override
            public void onAdShowed() {
                AnalyticsLogger.log("onAdShowed");
                if (listener != null) {
                    listener.onAdDisplayed(adInfo, 0);
                }
                // onShow runs on the SDK's shown event, after the displayed event has been passed
                // to the listener.
                onShow();
            }
            @Override
            public void onAdClosed() {
                AnalyticsLogger.log("onAdClosed");
                if (listener != null) {
                    listener.onAdDismissed(adInfo, 0);
                }
            }
            @Override
            public void onAdError(AdError adError) {

            }
            @Override
            public void onAdLoadFinish(Object o) {

            }

            @Override
            public void onAdClicked() {
                AnalyticsLogger.log("onAdClicked");
                if (listener != null) {
                    listener.onAdTapped(adInfo, 0);
                }
            }
        });
        // Clearing the container makes the banner its only child.
        container.removeAllViews();
        ad.getView().addOnAttachStateChangeListener(this);
        // The centring rule is read only when the container is a RelativeLayout; other parents
        // convert or ignore these params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(ad.getView(), params);
        return true;
    }
}
