/*
 * Puts an AdView into the given container, wraps its current ad listener in BannerAdListener, and
 * reports shown and closed through view attach and detach. showInGroup first removes the view from
 * any earlier parent, then adds and resumes it and calls onShow.
 */
package com.library.ad.strategy.show.admob;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.library.ad.ActivityHolder;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;

public class BannerShow extends GroupShowStrategy<AdView> implements View.OnAttachStateChangeListener {

    public BannerShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showInGroup(ViewGroup container, AdView adView) {
        if (ActivityHolder.getActivity() == null) return false;
        // The view's current listener becomes the delegate, so it keeps receiving events behind
        // the wrapper.
        adView.setAdListener(new BannerAdListener(this, adView.getAdListener(), adInfo, listener));
        container.removeView(adView);
        // addView throws IllegalStateException for a child that already has a parent, so any other
        // parent must drop the view first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Registered before addView so that the attach caused by adding the view to an attached
        // container reaches onViewAttachedToWindow.
        adView.addOnAttachStateChangeListener(this);
        container.addView(adView);
        adView.resume();
        onShow();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (listener != null) listener.onShown(adInfo, 0);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (listener != null) {
            // After this removal, reattaching the same view reports nothing more until showInGroup
            // registers the listener again.
            v.removeOnAttachStateChangeListener(this);
            listener.onClose(adInfo, 0);
        }
    }
}
