/*
 * Builds an AdMob banner view of fixed BANNER size, ignoring adWidth, loads it with a default
 * request and delivers that same view once the load callback fires.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class AdMobBannerBaseRequest extends BaseAdRequest<AdView> {

    public AdMobBannerBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(getUnitId());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The view captured from the enclosing method is what gets delivered, since
                // onAdLoaded passes no ad object.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new AdView[]{adView}));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, loadAdError);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        // True only means the load started; success or failure arrives later through the listener.
        return true;
    }
}
