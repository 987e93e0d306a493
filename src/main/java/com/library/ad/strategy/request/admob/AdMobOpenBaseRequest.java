/*
 * Loads an AdMob app-open ad with a default request, delivering it wrapped in a one-element array
 * or reporting the LoadAdError as a network failure.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class AdMobOpenBaseRequest extends BaseAdRequest<AppOpenAd> {

    public AdMobOpenBaseRequest(@NonNull String unitId, int priority) {
        super("AM", unitId);
        // The priority given at construction is handed to the base class right away, before any
        // load can run.
        priority(priority);
    }

    @Override
    public boolean performLoad(int adWidth) {
        AppOpenAd.load(context, getUnitId(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new AppOpenAd[]{appOpenAd}));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, loadAdError);
            }
        });
        return true;
    }
}
