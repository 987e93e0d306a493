/*
 * Shows a Smaato InterstitialAd over the activity that AdManager reports as current. It returns
 * false only when there is no current activity.
 */
package com.library.ad.strategy.show.smaato;

import com.library.ad.AdManager;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.HidingShowStrategy;
import com.smaato.sdk.interstitial.InterstitialAd;

public class SmaatoInterstitialAd extends HidingShowStrategy<InterstitialAd> {

    public SmaatoInterstitialAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showData(InterstitialAd data) {
        if (AdManager.getCurrentActivity() == null) {
            return false;
        }


        if (data != null) {
            // The background color is set before showAd so it applies to the displayed ad. A null
            // data still returns true without showing anything.
            data.setBackgroundColor(0xFF123456);
            data.showAd(AdManager.getCurrentActivity());
        }
        return true;
    }
}
