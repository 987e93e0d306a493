/*
 * Reports ad clicks and ad views to AppsFlyer as events that carry the ad type. The onAd* entry
 * points forward to the track* methods. Each of those builds a one-entry map and sends it through
 * the application instance.
 */
package com.ralretia.cooler.utils;

import com.appsflyer.AppsFlyerLib;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.library.ad.core.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告相关的事件追踪
 * 数据上报给AppsFlyer
 */
public class AdEventTracker {

    public static void onAdClick(AdInfo adInfo) {
        trackClick(adInfo);
    }

    public static void onAdShow(AdInfo adInfo) {
        trackShow(adInfo);
    }

    public static void trackClick(AdInfo adInfo){
        try {
            // Any exception thrown here, such as from a null adInfo, is caught and dropped, so
            // callers never see a tracking failure.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_adrev_ad_type",adInfo.getAdType());
            AppsFlyerLib.getInstance().trackEvent(CoolerMasterApplication.getInstance(),"af_ad_click",eventValue);
        }catch (Exception lastKnowException){
        }
    }

    public static void trackShow(AdInfo adInfo){
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The payload is the same as in trackClick; only the event name differs.
            eventValue.put("af_adrev_ad_type",adInfo.getAdType());
            AppsFlyerLib.getInstance().trackEvent(CoolerMasterApplication.getInstance(),"af_ad_view",eventValue);
        }catch (Exception lastKnowException){
        }
    }

}
