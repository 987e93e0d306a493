/*
 * Maps a config's source code and ad type to one of the built-in request classes, each built with
 * the config's unit id. AdStrategy falls back to it when no custom request class is registered for
 * the placement. A null result makes the strategy skip that config.
 */
package com.library.ad.strategy.function;

import com.library.ad.core.AdRequest;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.request.adcolony.AdInterstitialRequest;
import com.library.ad.strategy.request.adcolony.AdcolonyBannerRequest;
import com.library.ad.strategy.request.admob.AdMobBannerBaseRequest;
import com.library.ad.strategy.request.admob.AdMobInterstitialAdBaseRequest;
import com.library.ad.strategy.request.admob.AdMobOpenBaseRequest;
import com.library.ad.strategy.request.admob.AdMobUnifiedNativeBaseRequest;
import com.library.ad.strategy.request.admob.AdMobVideoBaseRequest;
import com.library.ad.strategy.request.admob.AdmobRewardInterstitalRequest;
import com.library.ad.strategy.request.applovin.ApplovinBannerRequest;
import com.library.ad.strategy.request.applovin.ApplovinInterstitialRequest;
import com.library.ad.strategy.request.applovin.ApplovinNativeRequest;
import com.library.ad.strategy.request.applovin.ApplovinOpenRequest;
import com.library.ad.strategy.request.applovin.ApplovinvideoRequest;
import com.library.ad.strategy.request.facebook.FacebookBannerBaseRequest;
import com.library.ad.strategy.request.facebook.FacebookInterstitialBaseRequest;
import com.library.ad.strategy.request.facebook.FacebookNativeAdBaseRequest;
import com.library.ad.strategy.request.ttad.TTAdBannerRequest;
import com.library.ad.strategy.request.ttad.TTAdInstersitialRequest;
import com.library.ad.strategy.request.ttad.TTAdNativeRequest;
import com.library.ad.strategy.request.ttad.TTAdPrimitiveRequest;

public class RequestFactory {

    // adType: 1 native, 2 banner, 3 interstitial, 4 video, 6 open, 7 reward interstitial
    public static AdRequest createRequest(RequestConfig config) {
        // Source matching is exact and case-sensitive. For example, "am" matches no case and
        // returns null.
        switch (config.source) {
            case "AM":
                if (config.adType == AdFormat.NATIVE_TYPE) {
                    return new AdMobUnifiedNativeBaseRequest(config.unitId);
                } else if (config.adType == AdFormat.BANNER_TYPE) {
                    return new AdMobBannerBaseRequest(config.unitId);
                } else if (config.adType == AdFormat.VIDEO_TYPE) {
                    return new AdMobVideoBaseRequest(config.unitId);
                } else if (config.adType == AdFormat.OPEN_TYPE) {
                    // Open requests also receive the config priority in their constructor, unlike
                    // the other AM classes.
                    return new AdMobOpenBaseRequest(config.unitId, config.priority);
                } else if (config.adType == AdFormat.REWARD_TYPE) {
                    return new AdmobRewardInterstitalRequest(config.unitId);
                }
                // Covers the interstitial type and every other code not matched above. For
                // example, an AM config with an unknown type still gets an
                // AdMobInterstitialAdBaseRequest.
                return new AdMobInterstitialAdBaseRequest(config.unitId);
            case "FB":
                if (config.adType == AdFormat.NATIVE_TYPE) {
                    return new FacebookNativeAdBaseRequest(config.unitId);
                } else if (config.adType == AdFormat.BANNER_TYPE) {
                    return new FacebookBannerBaseRequest(config.unitId);
                }
                // Apart from native and banner, FB maps every type, video and open included, to
                // the interstitial request.
                return new FacebookInterstitialBaseRequest(config.unitId);
            case "CSJ":
                if (config.adType == AdFormat.BANNER_TYPE) {
                    return new TTAdBannerRequest(config.unitId);
                } else if (config.adType == AdFormat.INTERSTITIAL_TYPE) {
                    return new TTAdInstersitialRequest(config.unitId);
                } else if (config.adType == AdFormat.VIDEO_TYPE) {
                    return new TTAdNativeRequest(config.unitId);
                } else if (config.adType == AdFormat.NATIVE_TYPE) {
                    return new TTAdPrimitiveRequest(config.unitId);
                }
                // CSJ has no default, so an unlisted type such as open breaks out here and returns
                // null.
                break;
            case "ALV":
                if (config.adType == AdFormat.BANNER_TYPE) {
                    return new ApplovinBannerRequest(config.unitId);
                } else if (config.adType == AdFormat.INTERSTITIAL_TYPE) {
                    return new ApplovinInterstitialRequest(config.unitId);
                } else if (config.adType == AdFormat.VIDEO_TYPE) {
                    return new ApplovinvideoRequest(config.unitId);
                } else if (config.adType == AdFormat.NATIVE_TYPE) {
                    return new ApplovinNativeRequest(config.unitId);
                } else if (config.adType == AdFormat.OPEN_TYPE) {
                    // As with AM, open requests also take the priority.
                    return new ApplovinOpenRequest(config.unitId, config.priority);
                }
                // ALV has no reward mapping, so a reward config yields null.
                break;
            case "ADC":
                if (config.adType == AdFormat.BANNER_TYPE) {
                    return new AdcolonyBannerRequest(config.unitId);
                } else if (config.adType == AdFormat.INTERSTITIAL_TYPE) {
                    return new AdInterstitialRequest(config.unitId);
                }
                // ADC covers only banner and interstitial, and anything else returns null.
                break;
            default:
                break;
        }
        // Reached for unknown sources and unmatched types, and the caller drops such configs.
        return null;
    }

}
