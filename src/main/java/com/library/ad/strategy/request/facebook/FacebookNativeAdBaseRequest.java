/*
 * Requests one Audience Network native ad for a unit id and turns the SDK's callbacks into the
 * library's result flow. performLoad builds the ad, attaches a listener and starts loading, then
 * returns at once. The outcome arrives later: an error is reported as a network failure, and a
 * load hands the single ad back wrapped as a result. Clicks are passed on to the inner event
 * listener when one is set.
 */
package com.library.ad.strategy.request.facebook;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class FacebookNativeAdBaseRequest extends BaseAdRequest<NativeAd> {

    public FacebookNativeAdBaseRequest(@NonNull String unitId) {
        super("FB", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        // The listener closes over this local instance, so onAdLoaded can wrap the same object
        // that is loading.
        final NativeAd nativeAd = new NativeAd(context, getUnitId());
        // 展示由原生布局类在可见时回报（AdViewCheckable.checkIsShow），点击在这里转给事件监听
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new NativeAd[]{nativeAd}));
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (getInnerAdEventListener() != null) {
                    // The second argument is 0 because a request here only ever wraps a
                    // one-element array.
                    getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
        // True only means the load was started; the real outcome comes later through reportFailure
        // or deliverResult.
        return true;
    }
}
