/*
 * Shows a loaded app-open ad on the activity from ActivityHolder and turns the ad SDK's
 * full-screen callbacks into calls on the inherited listener. showInGroup ignores the container:
 * it attaches the shared callback and starts the show, and the rest happens asynchronously. When
 * the ad appears, the current elapsed time is stored under a per-place key before the listener and
 * onShow run.
 */
package com.library.ad.strategy.show.admob;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.library.ad.ActivityHolder;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.ConditionalShowStrategy;
import ad.device.AdPreferences;

public class AppOpenShow extends ConditionalShowStrategy<AppOpenAd> {

    /**
     * One callback instance serves every ad passed to showInGroup, and it reads adInfo and
     * listener when each event fires, not when it is attached.
     */
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            if (listener != null) {
                listener.onClose(adInfo, 0);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (listener != null) {
                listener.onShowFailed(adInfo, 0);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (adInfo != null) {
                // The key is the prefix plus the place id, so place id 7 gives
                // key_place_frequency_7. The value is SystemClock.elapsedRealtime, in milliseconds
                // since boot.
                AdPreferences.getDefaultInstance().putLong("key_place_frequency_" + adInfo.getPlaceId(), SystemClock.elapsedRealtime());
                if (listener != null) {
                    listener.onShown(adInfo, 0);
                }
                onShow();
            }
        }
    };

    public AppOpenShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean showInGroup(ViewGroup container, AppOpenAd ad) {
        // With no activity held, the ad is left untouched and false tells the caller that no show
        // was started.
        if (ActivityHolder.getActivity() == null) return false;
        // The callback is set before show so that events raised by this display reach
        // contentCallback.
        ad.setFullScreenContentCallback(contentCallback);
        ad.show(ActivityHolder.getActivity());
        return true;
    }

}
