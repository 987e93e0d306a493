/*
 * Shows a loaded Facebook InterstitialAd after swapping the listener held inside it for an inner
 * FacebookInterstitialListener that wraps the original. The listener field is found by reflection
 * through its type. The inner class reads the outer strategy's adInfo and listener. Display,
 * dismiss and click go to the library listener when both are set, and otherwise fall back to the
 * original SDK listener. Load, error and impression logging go only to the original listener, and
 * only when it exists. Display also calls onShow on the strategy.
 */
package com.library.ad.strategy.show.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.library.ad.core.BaseAdResult;
import com.library.ad.statistics.AdStatistics;
import com.library.ad.statistics.AdStatisticsEvent;
import com.library.ad.strategy.show.HidingShowStrategy;

import ad.device.DeviceUtils;

public class FacebookInterstitialAd extends HidingShowStrategy<InterstitialAd> {

    private InterstitialAd interstitialAd;
    private int count;

    public FacebookInterstitialAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showData(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;

        InterstitialAdListener listener = (InterstitialAdListener)DeviceUtils.getFieldByType(this.interstitialAd,
                InterstitialAdListener.class);
        DeviceUtils.setFieldByType(this.interstitialAd, InterstitialAdListener.class, new FacebookInterstitialListener(listener));

        // The swap happens before show(), so the wrapper is in place for the display callback.
        this.interstitialAd.show();

        return true;
    }

    public class FacebookInterstitialListener implements InterstitialAdListener {

        private final InterstitialAdListener delegate;
        /**
         * The count is kept per wrapper, so each show call starts counting again from zero.
         */
        private int clickCount;

        public FacebookInterstitialListener(InterstitialAdListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (adInfo != null && listener != null) {
                listener.onAdShow(adInfo, 0);
            } else {
                if (delegate != null) {
                    delegate.onInterstitialDisplayed(ad);
                }
            }

            // onShow runs on every display, even when neither listener is present.
            onShow();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // When adInfo or listener is missing, the dismissal goes to the SDK delegate instead.
            if (adInfo != null && listener != null) {
                listener.onAdClose(adInfo, 0);
            } else {
                if (delegate != null) {
                    delegate.onInterstitialDismissed(ad);
                }
            }

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (delegate != null) {
                delegate.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (delegate != null) {
                delegate.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (adInfo != null && listener != null) {
                listener.onAdClick(adInfo, 0);
            } else {
                if (delegate != null) {
                    delegate.onAdClicked(ad);
                }
            }


            if (adInfo != null) {
                // Counting works as in FacebookAdListener: the value is pre-incremented, so clicks
                // report "1", "2" and so on.
                AdStatistics.report(new AdStatisticsEvent(adInfo, 302, String.valueOf(++clickCount)));
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (delegate != null) {
                delegate.onLoggingImpression(ad);
            }
        }
    }
}
