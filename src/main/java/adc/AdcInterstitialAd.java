/*
 * Shows a loaded AdColony interstitial, reporting through this strategy's listener rather than the
 * one used while loading. onShow runs only when the ad actually opens, not when show() is called.
 * The boolean that show() returns is passed back as the outcome.
 */
package adc;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.HidingShowStrategy;

/**
 * AdColony 插屏的展示：换上自己的监听后 show，打开时回报展示，关闭时回报关闭。
 */
public class AdcInterstitialAd extends HidingShowStrategy<AdColonyInterstitial> {

    public AdcInterstitialAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showData(AdColonyInterstitial interstitial) {
        // The listener is set before show() so that the opened callback cannot fire before it is
        // in place.
        interstitial.setListener(new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                // Shown is reported first, then onShow.
                listener.onAdShown(adInfo, 0);
                onShow();
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                listener.onAdClosed(adInfo, 0);
            }
        });
        return interstitial.show();
    }
}
