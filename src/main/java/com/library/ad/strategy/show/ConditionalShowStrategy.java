/*
 * Shows an ad that needs its container. show validates the loaded data, hides the container when
 * autoHide is on, stores the data result and passes the container and the first item to
 * showInGroup. onShow then stamps the place's last show time and posts a statistics event that
 * reads the stored result's extra value, so show must run first on the same instance.
 */
package com.library.ad.strategy.show;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.library.ad.core.AdDataResult;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.PlatformAdDataResult;
import com.library.ad.statistics.AdStatistics;
import com.library.ad.statistics.AdStatisticsEvent;

import ad.device.AdPreferences;
import ad.device.AnalyticsLogger;

public abstract class ConditionalShowStrategy<AdData> extends BaseShowStrategy<AdData> {
    private PlatformAdDataResult boundResult;

    public ConditionalShowStrategy(BaseAdResult result) {
        super(result);
    }

    @Override
    public void onShow() {
        if (adInfo != null) {
            // Stores time since boot under a per-place key; for example, place p1 gives
            // key_place_frequency_p1, and the value compares only with other elapsedRealtime
            // readings.
            AdPreferences.getDefaultInstance().putLong("key_place_frequency_" + adInfo.getPlaceId(), SystemClock.elapsedRealtime());
            AnalyticsLogger.post(new Runnable() {
                @Override
                public void run() {
                    AdStatistics.record(new AdStatisticsEvent(adInfo, 301, String.valueOf(getBoundResult(ConditionalShowStrategy.this).getExtra())));
                }
            });
        }
    }

    @Override
    public boolean show(ViewGroup parent, AdDataResult<AdData> result) {
        // A null, list-less or empty result returns false before the container is touched.
        if (result == null || result.getAdDataList() == null || result.getAdDataList().size() == 0) {
            return false;
        }

        if (autoHide && parent != null) {
            parent.setVisibility(View.GONE);
        }

        // The cast requires every result passed here to be a PlatformAdDataResult; any other type
        // throws ClassCastException.
        boundResult = (PlatformAdDataResult) result;

        // Only the first item is shown, and any later items are ignored.
        return showInGroup(parent, result.getAdDataList().get(0));
    }

    public abstract boolean showInGroup(ViewGroup parent, AdData data);

    public static PlatformAdDataResult getBoundResult(ConditionalShowStrategy strategy) {
        return strategy.boundResult;
    }
}
