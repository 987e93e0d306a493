/*
 * Loads one Smaato banner for the shared ad-request flow. performLoad creates a BannerView on the
 * context held by AdManager, asks for a fixed 320x50 size whatever width is passed in, and
 * attaches a listener that turns SDK callbacks into calls on the BaseAdRequest base. A successful
 * load goes to deliverResult and a failed one to reportFailure. Clicks, impressions and expiry are
 * passed to the inner event listener when one is set.
 */
package com.library.ad.strategy.request.smaato;

import androidx.annotation.NonNull;

import ad.device.AnalyticsLogger;
import com.library.ad.AdManager;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public class SmaatoBannerBaseRequest extends BaseAdRequest<BannerView> {

    public SmaatoBannerBaseRequest(@NonNull String unitId) {
        super("SMA",unitId);
    }
    @Override
    public boolean performLoad(int adWidth) {
        final BannerView banner = new BannerView(AdManager.getContext());
        // The size is a constant, so the adWidth argument never changes what is requested.
        final BannerAdSize size = BannerAdSize.XX_LARGE_320x50;
        banner.loadAd(getUnitId(), size);
        banner.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                AnalyticsLogger.log("onAdClicked");
                // The inner listener may be unset, so every forwarding callback checks it before
                // use; the same check guards impression and expiry below.
                if (getInnerAdEventListener() != null) {
                    getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
                AnalyticsLogger.log("onAdFailedToLoad");
                // The SDK error object itself is handed to reportFailure along with the shared
                // network failure code.
                reportFailure(AdResultCodes.NETWORK_FAILURE, bannerError);

            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                AnalyticsLogger.log("onAdImpression");
                if (getInnerAdEventListener() != null) {
                    getInnerAdEventListener().onAdImpression(getAdInfo(), 0);
                }
            }

            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                AnalyticsLogger.log("onAdLoaded");
                // The view reported by the SDK is wrapped as a one-element array so it can go
                // through wrapAds to deliverResult.
                deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new BannerView[]{bannerView}));
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {
                AnalyticsLogger.log("onAdTTLExpired");
                if (getInnerAdEventListener() != null) {
                    getInnerAdEventListener().onAdExpired(getAdInfo(), 0);
                }
            }
        });
        // Returns false even though a load has been started; the outcome reaches the base class
        // only through the callbacks above.
        return false;
    }
}
