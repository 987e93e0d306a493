/*
 * Shows a Facebook banner AdView inside a given ViewGroup. Before attaching the view, it reads the
 * AdListener stored inside the AdView by reflection and replaces it with a FacebookAdListener that
 * wraps the original. The view's attach and detach are then reported to this strategy's listener
 * as show and close.
 */
package com.library.ad.strategy.show.facebook;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;

import ad.device.AnalyticsLogger;
import ad.device.DeviceUtils;

public class FacebookBannerAd extends GroupShowStrategy<AdView> implements View.OnAttachStateChangeListener {

    private AdView adView;

    public FacebookBannerAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showInGroup(ViewGroup parent, AdView data) {
        adView = data;

        // The field is found by its declared type, and the old listener is kept as the delegate so
        // SDK callbacks still reach it when no library callback is set.
        AdListener listener = (AdListener)DeviceUtils.getFieldByType(adView,
                AdListener.class);
        DeviceUtils.setFieldByType(adView, AdListener.class, new FacebookAdListener(this, listener, adInfo, this.listener));

        parent.removeView(adView);

        adView.addOnAttachStateChangeListener(this);

        // Android rejects adding a view that already has a parent, so the view is detached from
        // any other parent first.
        if (adView.getParent() != null) {
            ViewGroup oldParent = (ViewGroup) adView.getParent();
            oldParent.removeView(adView);
        }
        parent.addView(adView);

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

        AnalyticsLogger.log("onViewDetachedFromWindow:" + v);

        if (listener != null) {
            // Because the listener is removed here, a later reattach reports no new show or close.
            v.removeOnAttachStateChangeListener(this);

            listener.onAdClose(adInfo, 0);
        }
    }
}
