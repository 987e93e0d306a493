/*
 * Loads and shows one AdMob app-open ad at a time, with the unit id read from preferences under
 * the remote config key. preloadAd fills the single appOpenAd slot, and the loading flag stops
 * overlapping requests. showOpenAd takes the ad out of that slot before showing it, so each loaded
 * ad is shown at most once. Nothing reloads automatically, so callers call preloadAd again after a
 * show.
 */
package com.ralretia.cooler.ad.admob;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ralretia.cooler.ad.remote.RemoteConfigManager;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.utils.PreferenceUtils;

/**
 * 开屏广告（直接使用 AdMob，不经过广告库），广告位 id 来自远程配置 AdmobOpenAds
 */
public class AdmobManager {
    private static final String LOG_TAG = "AdmobManager";

    private final Application application;
    /**
     * Holds the loaded ad that has not been shown yet; it is null before a load finishes and again
     * after each show.
     */
    private AppOpenAd appOpenAd;
    /**
     * Set while a request is in flight and cleared in both load callbacks.
     */
    private boolean loading;

    public AdmobManager(Application application) {
        this.application = application;
    }

    /**
     * 预加载开屏广告
     */
    public void preloadAd() {
        // Skips the call when an ad is already loading or already waiting to be shown.
        if (loading || appOpenAd != null) {
            return;
        }
        String unitId = PreferenceUtils.getValue(RemoteConfigManager.ADMOB_OPEN_ADS_KEY, "");
        // An empty unit id, meaning remote config has not stored one yet, skips loading and leaves
        // loading false.
        if (TextUtils.isEmpty(unitId)) {
            Logger2.logVerbose(LOG_TAG, "open ad unit is empty");
            return;
        }
        loading = true;
        AppOpenAd.load(application, unitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        appOpenAd = ad;
                        Logger2.logVerbose(LOG_TAG, "open ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        Logger2.logVerbose(LOG_TAG, "open ad failed to load");
                    }
                });
    }

    /**
     * 展示已加载的开屏广告；没有广告时直接回调 onAdFailed
     */
    public void showOpenAd(Activity activity, @NonNull final OpenAdListener listener) {
        if (appOpenAd == null) {
            listener.onAdFailed();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Clears the slot before showing, so a second call reports onAdFailed instead of showing
        // the same ad again, and preloadAd may start a new load.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onAdFailed();
            }
        });
        ad.show(activity);
    }

    /**
     * Exactly one of the two callbacks is meant to fire for each showOpenAd call: onAdFailed when
     * nothing is loaded or the show fails, and onClose once the ad is dismissed.
     */
    public interface OpenAdListener {
        void onAdFailed();

        void onClose();
    }
}
