/*
 * Wraps a Facebook AdListener so click and impression events go to the library's AdListener2
 * callback when one is set, and otherwise to the wrapped SDK listener. Load and error events pass
 * to the wrapped listener only when it is not null. Each click also reports a statistics event
 * with a running click count, and each impression tells the owning show strategy that the ad was
 * shown.
 */
package com.library.ad.strategy.show.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.library.ad.statistics.AdStatistics;
import com.library.ad.statistics.AdStatisticsEvent;
import com.library.ad.strategy.show.BaseShowStrategy;

class FacebookAdListener implements AdListener {
    private final AdListener listener;
    private final BaseShowStrategy lifecycle;
    private int clickCount;
    private AdInfo adInfo;
    private AdListener2 callback;

    public FacebookAdListener(BaseShowStrategy lifecycle, AdListener adListener, AdInfo adInfo, AdListener2 callback) {
        this.lifecycle = lifecycle;
        this.listener = adListener;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The callback takes priority, so when it is set the wrapped SDK listener never sees the
        // click.
        if (callback != null) {
            callback.onAdClick(adInfo, 0);
        } else if (listener != null) {
            listener.onAdClicked(ad);
        }

        if (adInfo != null) {
            // The count is pre-incremented and kept per wrapper instance, so the first click
            // reports "1" and the second "2".
            AdStatistics.report(new AdStatisticsEvent(adInfo, 302, String.valueOf(++clickCount)));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (listener != null) {
            listener.onError(ad, adError);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (callback != null) {
            callback.onAdShow(adInfo, 0);
        } else if (listener != null) {
            listener.onLoggingImpression(ad);
        }
        // This runs on every impression even when both listeners are null; lifecycle is not
        // checked, so it must be non-null.
        lifecycle.onShow();
    }
}
