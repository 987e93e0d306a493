/*
 * Loads an AppLovin MAX native ad into a view built from a resource-id array fetched for this
 * placement's layout index. The array becomes a view binder, and the loader fills a fresh
 * MaxNativeAdView. The filled view from the callback is delivered, and clicks are forwarded to the
 * inner event listener.
 */
package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.library.ad.AdManager;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;

/**
 * Applovin 原生广告：按广告位的布局序号（0 中号，1 小号）用 AdManager 设置的布局填充 MaxNativeAdView。
 */
public class ApplovinNativeRequest extends BaseAdRequest<MaxNativeAdView> {

    public ApplovinNativeRequest(@NonNull String unitId) {
        super("ALV", unitId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        // The index comes from the placement id and the "ALV" key; a null array means no layout
        // was registered for it.
        int[] layout = AdManager.getNativeLayout(AdManager.getLayoutIndex(getAdInfo().getPlaceId(), "ALV"));
        if (layout == null) {
            reportFailure(AdResultCodes.NETWORK_FAILURE, "native layout not set");
            // Unlike the other requests, this one can return false without any network call, after
            // reporting failure.
            return false;
        }
        // Positions are fixed: 0 layout, 1 title, 2 body, 3 advertiser, 4 icon, 5 media container,
        // 6 options container, 7 call-to-action button. The array therefore needs at least eight
        // entries.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layout[0])
                .setTitleTextViewId(layout[1])
                .setBodyTextViewId(layout[2])
                .setAdvertiserTextViewId(layout[3])
                .setIconImageViewId(layout[4])
                .setMediaContentViewGroupId(layout[5])
                .setOptionsContentViewGroupId(layout[6])
                .setCallToActionButtonId(layout[7])
                .build();
        MaxNativeAdLoader loader = new MaxNativeAdLoader(getUnitId(), context);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new MaxNativeAdView[]{nativeAdView}));
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                reportFailure(AdResultCodes.NETWORK_FAILURE, error);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                if (getInnerAdEventListener() != null) {
                    getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
                }
            }
        });
        // The view passed here is a template to fill; the view from the callback is the one
        // delivered.
        loader.loadAd(new MaxNativeAdView(binder, context));
        return true;
    }
}
