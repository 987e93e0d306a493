/*
 * Puts an AdColony banner into a caller's container and turns the view's window attach and detach
 * into shown and closed events. showInGroup moves the view into the container and calls onShow.
 * The attach listener it registers then reports shown once the view reaches a window. On detach it
 * unregisters itself, so a single display yields at most one closed event.
 */
package adc;

import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyAdView;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;

/**
 * AdColony 横幅的展示：加入容器，挂上窗口时回报展示，移出时回报关闭（点击由请求的监听回报）。
 */
public class AdcBannerAd extends GroupShowStrategy<AdColonyAdView> implements View.OnAttachStateChangeListener {

    public AdcBannerAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showInGroup(ViewGroup container, AdColonyAdView adView) {
        // A view can have only one parent, so any earlier parent releases it first; otherwise
        // addView would throw IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.addOnAttachStateChangeListener(this);
        // Clearing the container makes the banner replace whatever was shown there before.
        container.removeAllViews();
        container.addView(adView);
        onShow();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        listener.onAdShown(adInfo, 0);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        listener.onAdClosed(adInfo, 0);
    }
}
