/*
 * Shows an AppLovin MAX app-open ad and relays its lifecycle events to the inherited listener.
 * showInGroup does not use the container. It attaches the shared adListener to the ad and asks the
 * SDK to show it. The SDK then calls back, and display failure, hide, display and click become the
 * listener's failed, dismissed, displayed and tapped events, each sent with adInfo and code 0.
 */
package com.library.ad.strategy.show.applovin;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.ConditionalShowStrategy;

public class AppLovinAppOpenAd extends ConditionalShowStrategy<MaxAppOpenAd> {
    public AppLovinAppOpenAd(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showInGroup(ViewGroup container, MaxAppOpenAd ad) {
        // Without an application context nothing is attached or shown, and false tells the caller
        // the ad did not appear.
        if (AdManager.getContext() == null) {
            return false;
        }

        // The listener is set just before showAd so that events from this showing reach this
        // strategy instance.
        ad.setListener(adListener);
        ad.showAd();

        return true;
    }

    /**
     * One listener object serves every showing of this strategy. The load callbacks stay empty
     * because this class only handles display, and each forwarding callback checks listener for
     * null first.
     */
    private MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            if(listener != null){
                listener.onAdDisplayFailed(adInfo,0);
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            if (listener != null) {
                listener.onAdDismissed(adInfo, 0);
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            if (listener != null) {
                listener.onAdDisplayed(adInfo, 0);
            }
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            if (listener != null) {
                listener.onAdTapped(adInfo, 0);
            }
        }
    };
}
