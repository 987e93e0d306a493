/*
 * Places an AppLovin MAX banner view into a caller's container. Display and dismissal are reported
 * from the view's window attach and detach events rather than from SDK callbacks.
 */
package com.library.ad.strategy.show.applovin;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;

public class AppLovinBannerAd extends GroupShowStrategy<MaxAdView> implements View.OnAttachStateChangeListener {
    public AppLovinBannerAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showInGroup(ViewGroup container, MaxAdView ad) {
        if (AdManager.getContext() != null) {
            // A View can have only one parent, and addView throws if the banner is still attached
            // elsewhere, so it is first removed from any earlier container.
            ViewGroup parent = (ViewGroup) ad.getParent();
            if (parent != null) {
                parent.removeView(ad);
            }
            container.removeAllViews();
            ad.addOnAttachStateChangeListener(this);
            container.addView(ad);

            onShow();
        }

        // True is returned even when there is no context and nothing was added.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (this.listener != null) {
            listener.onAdDisplayed(this.adInfo, 0);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (this.listener != null) {
            // The attach listener is removed on the first detach, so a later re-attach of the same
            // view fires no further events; this removal happens only when listener is non-null.
            v.removeOnAttachStateChangeListener(this);
            this.listener.onAdDismissed(this.adInfo,0);
        }
    }
}
