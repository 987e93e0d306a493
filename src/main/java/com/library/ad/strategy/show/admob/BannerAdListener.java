/*
 * Wraps an existing ad listener so that banner and interstitial events go to an AdListener2
 * callback and to statistics, while closed, loaded and opened events are still passed to the
 * wrapped listener. What an open means depends on adInfo's format. For interstitials it is a show,
 * which records the per-place timestamp and calls owner.onShow. For banners it is counted as a
 * click. Both click paths share reportCount.
 */
package com.library.ad.strategy.show.admob;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.statistics.AdStatistics;
import com.library.ad.statistics.AdStatisticsEvent;
import com.library.ad.strategy.show.BaseShowStrategy;
import ad.device.AdPreferences;
import ad.device.AnalyticsLogger;

class BannerAdListener extends AdListener {
    private final BaseShowStrategy owner;

    private AdInfo adInfo;
    private final AdListener delegate;
    private AdListener2 callback;
    /**
     * Incremented before each click report, so the first report carries "1" and the second carries
     * "2".
     */
    private int reportCount;

    public BannerAdListener(BaseShowStrategy owner, AdListener delegate, AdInfo adInfo, AdListener2 callback) {
        this.owner = owner;
        this.delegate = delegate;

        this.adInfo = adInfo;
        this.callback = callback;
    }

    public void onProgress(int progress) {

    }

    /**
     * Counts leaving the application as a click only for the interstitial format and only when a
     * callback is set. Banner clicks are recorded in onAdOpened instead.
     */
    public void handleLeftApplication() {
        AnalyticsLogger.log("onAdLeftApplication");
        if (callback != null) {
            if (adInfo.getType() == AdFormat.INTERSTITIAL_TYPE) {
                callback.onClick(adInfo, 0);
                AdStatistics.report(new AdStatisticsEvent(adInfo, 302, String.valueOf(++reportCount)));
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (callback != null) {
            if (adInfo.getType() == AdFormat.INTERSTITIAL_TYPE) {
                callback.onClose(adInfo, 0);
            }
        }
        // The wrapped listener receives the close for every format, after the interstitial
        // callback has run.
        if (delegate != null) {
            delegate.onAdClosed();
        }
    }

    @Override
    public void onAdLoaded() {
        if (delegate != null) delegate.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        AnalyticsLogger.log("onAdOpened");
        if (adInfo != null) {
            if (adInfo.getType() == AdFormat.INTERSTITIAL_TYPE) {
                // Uses the same key scheme as the app-open show, so a place's last show time is
                // written by both formats.
                AdPreferences.getDefaultInstance().putLong("key_place_frequency_" + adInfo.getPlaceId(), SystemClock.elapsedRealtime());
                if (callback != null) callback.onShown(adInfo, 0);
                owner.onShow();
            } else if (adInfo.getType() == AdFormat.BANNER_TYPE) {
                if (callback != null) {
                    // For banners, opening the ad is reported as a click. The statistics event is
                    // sent only when a callback exists.
                    callback.onClick(adInfo, 0);
                    AdStatistics.report(new AdStatisticsEvent(adInfo, 302, String.valueOf(++reportCount)));
                }
            }
        }
        // The wrapped listener is notified last, whatever the format or the adInfo.
        if (delegate != null) delegate.onAdOpened();
    }
}
