/*
 * Loads one AdMob native ad through an AdLoader. The native-ad listener delivers the ad in a
 * one-element array, while a separate AdListener reports load errors and forwards clicks to the
 * inner event listener.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class AdMobUnifiedNativeBaseRequest extends BaseAdRequest<NativeAd> {

    public AdMobUnifiedNativeBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        // Success and failure come through two different listeners on the builder, so both must be
        // attached before build for either outcome to be seen.
        AdLoader loader = new AdLoader.Builder(context, getUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new NativeAd[]{nativeAd}));
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        reportFailure(AdResultCodes.NETWORK_FAILURE, loadAdError);
                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks arrive on the loader's AdListener after delivery. The listener is
                        // checked at that moment, and index 0 names the single ad.
                        if (getInnerAdEventListener() != null) {
                            getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
                        }
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
