/*
 * Loads a Facebook Audience Network banner of fixed 50-dp height for unitId, ignoring adWidth. The
 * view is delivered in a one-element array when it loads, and an error is reported as a network
 * failure.
 */
package com.library.ad.strategy.request.facebook;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

public class FacebookBannerBaseRequest extends BaseAdRequest<AdView> {

    public FacebookBannerBaseRequest(@NonNull String unitId) {
        super("FB", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        final AdView adView = new AdView(context, getUnitId(), AdSize.BANNER_HEIGHT_50);
        // 展示类会把这个监听包一层再写回（FacebookAdListener），点击与曝光在那里回报
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The captured view is delivered because onAdLoaded passes only the Ad interface.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new AdView[]{adView}));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // True marks only the start of loading; the result arrives through the listener.
        adView.loadAd();
        return true;
    }
}
