/*
 * Loads a Smaato native ad. The class acts as its own NativeAd.Listener, and the load works only
 * when its context is an Activity. performLoad builds a request for the unit id with image URLs
 * turned off, binds the load to the Activity's lifecycle and then waits for callbacks. onAdLoaded
 * delivers the renderer as the ad. The other callbacks map to a failure report or to inner
 * listener events.
 */
package com.library.ad.strategy.request.smaato;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.sys.Lifecycling;

import ad.device.AnalyticsLogger;

public class SmaatoNativeBaseRequest extends BaseAdRequest<NativeAdRenderer> implements NativeAd.Listener {
    public SmaatoNativeBaseRequest(@NonNull String refId) {
        super("SMA", refId);
    }

    @Override
    public boolean performLoad(int adWidth) {
        // context comes from BaseAdRequest; when it is null the method returns false without
        // reporting any failure.
        if (context == null) {
            return false;
        }
        NativeAdRequest nativeAdRequest = NativeAdRequest.builder()
                .adSpaceId(getUnitId())
                .shouldReturnUrlsForImageAssets(false)
                .build();
        try {
            // The ad is only requested when bound to an Activity lifecycle.
            if (context instanceof Activity) {
                AnalyticsLogger.log("UnitId:Activity:"+((Activity) context).getLocalClassName());
                // Lifecycling.of passes the Activity's lifecycle to the SDK; this is the only path
                // that returns true.
                NativeAd.loadAd(Lifecycling.of((Activity) context), nativeAdRequest, this);
                return true;
            }
            // Any other Context type fails at once with a plain text reason instead of an SDK
            // error.
            reportFailure(AdResultCodes.NETWORK_FAILURE, "no Activity");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onAdClicked(@NonNull NativeAd nativeAd) {
        if (getInnerAdEventListener() != null) {
            getInnerAdEventListener().onAdClicked(getAdInfo(), 0);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull NativeAd nativeAd, @NonNull NativeAdError nativeAdError) {
        // The SDK error is passed in its string form, while the banner and interstitial requests
        // pass the error object.
        reportFailure(AdResultCodes.NETWORK_FAILURE, nativeAdError.toString());
    }

    @Override
    public void onAdImpressed(@NonNull NativeAd nativeAd) {
        if (getInnerAdEventListener() != null) {
            getInnerAdEventListener().onAdImpression(getAdInfo(), 0);
        }
    }

    @Override
    public void onAdLoaded(@NonNull NativeAd nativeAd, @NonNull NativeAdRenderer nativeAdRenderer) {
        // The renderer, not the NativeAd, is what gets wrapped and delivered as the loaded ad.
        deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new NativeAdRenderer[]{nativeAdRenderer}));
    }

    @Override
    public void onTtlExpired(@NonNull NativeAd nativeAd) {
        if (getInnerAdEventListener() != null) {
            getInnerAdEventListener().onAdExpired(getAdInfo(), 0);
        }
    }
}
