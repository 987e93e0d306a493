package com.library.ad.strategy.function;

import com.library.ad.core.AdRequest;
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
    public static AdRequest createRequest(RequestConfig ex) {
        switch (ex.source) {
            case "AM":
                if (ex.adType == 1) {
                    return new AdMobUnifiedNativeBaseRequest(ex.unitId);
                } else if (ex.adType == 2) {
                    return new AdMobBannerBaseRequest(ex.unitId);
                } else if (ex.adType == 4) {
                    return new AdMobVideoBaseRequest(ex.unitId);
                } else if (ex.adType == 6) {
                    return new AdMobOpenBaseRequest(ex.unitId, ex.priority);
                } else if (ex.adType == 7) {
                    return new AdmobRewardInterstitalRequest(ex.unitId);
                }
                return new AdMobInterstitialAdBaseRequest(ex.unitId);
            case "FB":
                if (ex.adType == 1) {
                    return new FacebookNativeAdBaseRequest(ex.unitId);
                } else if (ex.adType == 2) {
                    return new FacebookBannerBaseRequest(ex.unitId);
                }
                return new FacebookInterstitialBaseRequest(ex.unitId);
            case "CSJ":
                if (ex.adType == 2) {
                    return new TTAdBannerRequest(ex.unitId);
                } else if (ex.adType == 3) {
                    return new TTAdInstersitialRequest(ex.unitId);
                } else if (ex.adType == 4) {
                    return new TTAdNativeRequest(ex.unitId);
                } else if (ex.adType == 1) {
                    return new TTAdPrimitiveRequest(ex.unitId);
                }
                break;
            case "ALV":
                if (ex.adType == 2) {
                    return new ApplovinBannerRequest(ex.unitId);
                } else if (ex.adType == 3) {
                    return new ApplovinInterstitialRequest(ex.unitId);
                } else if (ex.adType == 4) {
                    return new ApplovinvideoRequest(ex.unitId);
                } else if (ex.adType == 1) {
                    return new ApplovinNativeRequest(ex.unitId);
                } else if (ex.adType == 6) {
                    return new ApplovinOpenRequest(ex.unitId, ex.priority);
                }
                break;
            case "ADC":
                if (ex.adType == 2) {
                    return new AdcolonyBannerRequest(ex.unitId);
                } else if (ex.adType == 3) {
                    return new AdInterstitialRequest(ex.unitId);
                }
                break;
            default:
                break;
        }
        return null;
    }

}
