/*
 * Registers every ad place with the ad library at startup, without any server. For each place it
 * sets the load strategy, a show interval, and an ordered list of platform requests; for native
 * places it also names the view class that renders each platform. The family request is an app
 * class, so place 4 registers it with RequestRegistry before the library can build it.
 * AdManager.init must run before any of these calls, and the secondary process runs only that
 * step.
 */
package com.ralretia.cooler.ad.config;

import android.content.Context;

import com.library.ad.AdManager;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.data.bean.RequestConfig;
import com.ralretia.cooler.ad.admob.AdmobAdvanceMoreAdView;
import com.ralretia.cooler.ad.facebook.FacebookNativeMoreAdView;
import com.ralretia.cooler.ad.family.NqFamilyAdViewMorePage;
import com.ralretia.cooler.ad.family.NqFamilyRequest;
import com.ralretia.cooler.ad.family.NqFamilyResultHasCardAdView;
import com.ralretia.cooler.ad.family.NqFamilyTriggerView;

import java.util.Arrays;

import registry.RequestRegistry;

/**
 * 广告库配置：没有配置服务器，各广告位的请求列表与加载策略在这里本地给出。
 * 广告位 id 为占位名，不含真实的 key。
 */
public class AdConfig {
    /** 为 true 时检测页不展示插屏广告 */
    public static boolean adsDisabled;
    /** 扫描页的插屏广告正在展示 */
    public static boolean adShowing;

    /**
     * Durations are in milliseconds, so HOUR is 60 × 60 × 1000 = 3,600,000.
     */
    private static final long SECOND = 1000L;
    private static final long HOUR = 60 * 60 * SECOND;

    /** 结果页原生广告位的 family 补余（请求的 unitId 即应用商店的 referrer） */
    private static final String RESULT_FAMILY_REFERRER =
            "&referrer=utm_source%3DCooler%26utm_medium%3DResult%26utm_content%3DNative%26utm_campaign%3DNQself_ad";

    /**
     * 主进程初始化：广告库状态、广告位配置、原生广告布局类
     */
    public static void init(Context context) {
        // Must come before setPlaceConfigs, because every later call adds to the state that init
        // prepares.
        AdManager.init(context);

        // 结果页插屏（预加载），两次展示至少间隔 60 秒
        AdManager.setPlaceConfigs("1", AdManager.STRATEGY_SERIAL, 60 * SECOND, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_RESULT_INTERSTITIAL_UNIT", AdFormat.INTERSTITIAL_TYPE, 1, 15 * SECOND, HOUR, 1),
                new RequestConfig("FB", "YOUR_FB_RESULT_INTERSTITIAL_UNIT", AdFormat.INTERSTITIAL_TYPE, 2, 15 * SECOND, HOUR, 1)));

        // 礼盒页原生，调用方另设 family 补余
        AdManager.setPlaceConfigs("2", AdManager.STRATEGY_SERIAL, 0, Arrays.asList(
                new RequestConfig("FB", "YOUR_FB_TRIGGER_NATIVE_UNIT", AdFormat.NATIVE_TYPE, 1, 10 * SECOND, HOUR, 1),
                new RequestConfig("AM", "YOUR_ADMOB_TRIGGER_INTERSTITIAL_UNIT", AdFormat.INTERSTITIAL_TYPE, 2, 10 * SECOND, HOUR, 1)));
        // Places 2 and 5 register a family view but list no family request, because the caller
        // adds that backfill request itself.
        AdManager.setAdViewClass("2", "FB", FacebookNativeMoreAdView.class, 0);
        AdManager.setAdViewClass("2", NqFamilyRequest.PLATFORM, NqFamilyTriggerView.class, 0);

        // 结果页大图原生（预加载），最后以 family 推广补余
        AdManager.setPlaceConfigs("4", AdManager.STRATEGY_SERIAL, 0, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_RESULT_NATIVE_UNIT", AdFormat.NATIVE_TYPE, 1, 10 * SECOND, HOUR, 1),
                new RequestConfig("FB", "YOUR_FB_RESULT_NATIVE_UNIT", AdFormat.NATIVE_TYPE, 2, 10 * SECOND, HOUR, 1),
                new RequestConfig(NqFamilyRequest.PLATFORM, RESULT_FAMILY_REFERRER, AdFormat.NATIVE_TYPE, 3, 0, HOUR, 1)));
        // Needed so the library can create NqFamilyRequest for the XP entry in place 4; without
        // it, that entry would have no request class.
        RequestRegistry.getInstance().register("4", NqFamilyRequest.PLATFORM, AdFormat.NATIVE_TYPE, NqFamilyRequest.class);
        // Each native platform in place 4 needs a view class, or a loaded ad of that platform has
        // nothing to render it.
        AdManager.setAdViewClass("4", "AM", AdmobAdvanceMoreAdView.class, 0);
        AdManager.setAdViewClass("4", "FB", FacebookNativeMoreAdView.class, 0);
        AdManager.setAdViewClass("4", NqFamilyRequest.PLATFORM, NqFamilyResultHasCardAdView.class, 0);

        // 更多页原生，调用方另设 family 补余
        AdManager.setPlaceConfigs("5", AdManager.STRATEGY_PARALLEL, 0, Arrays.asList(
                new RequestConfig("FB", "YOUR_FB_MORE_NATIVE_UNIT", AdFormat.NATIVE_TYPE, 1, 10 * SECOND, HOUR, 1),
                new RequestConfig("AM", "YOUR_ADMOB_MORE_NATIVE_UNIT", AdFormat.NATIVE_TYPE, 2, 10 * SECOND, HOUR, 1)));
        AdManager.setAdViewClass("5", "FB", FacebookNativeMoreAdView.class, 0);
        AdManager.setAdViewClass("5", "AM", AdmobAdvanceMoreAdView.class, 0);
        AdManager.setAdViewClass("5", NqFamilyRequest.PLATFORM, NqFamilyAdViewMorePage.class, 0);

        // 首页底部横幅
        AdManager.setPlaceConfigs("6", AdManager.STRATEGY_PARALLEL_PAIR, 0, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_MAIN_BANNER_UNIT", AdFormat.BANNER_TYPE, 1, 10 * SECOND, 0, 1),
                new RequestConfig("FB", "YOUR_FB_MAIN_BANNER_UNIT", AdFormat.BANNER_TYPE, 2, 10 * SECOND, 0, 1),
                new RequestConfig("ALV", "YOUR_APPLOVIN_MAIN_BANNER_UNIT", AdFormat.BANNER_TYPE, 3, 10 * SECOND, 0, 1)));

        // 退出插屏（预加载）
        AdManager.setPlaceConfigs("7", AdManager.STRATEGY_SERIAL, 0, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_EXIT_INTERSTITIAL_UNIT", AdFormat.INTERSTITIAL_TYPE, 1, 15 * SECOND, HOUR, 1),
                new RequestConfig("ALV", "YOUR_APPLOVIN_EXIT_INTERSTITIAL_UNIT", AdFormat.INTERSTITIAL_TYPE, 2, 15 * SECOND, HOUR, 1)));

        // 设置页横幅
        AdManager.setPlaceConfigs("8", AdManager.STRATEGY_SERIAL_PARALLEL, 0, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_SETTING_BANNER_UNIT", AdFormat.BANNER_TYPE, 1, 10 * SECOND, 0, 1),
                new RequestConfig("FB", "YOUR_FB_SETTING_BANNER_UNIT", AdFormat.BANNER_TYPE, 2, 10 * SECOND, 0, 1),
                new RequestConfig("CSJ", "YOUR_TTAD_SETTING_BANNER_UNIT", AdFormat.BANNER_TYPE, 3, 10 * SECOND, 0, 1)));

        // 启动页开屏（AdMob 高、中、低三档与 Applovin 同时请求），开屏广告缓存 4 小时
        AdManager.setPlaceConfigs("9", AdManager.STRATEGY_PARALLEL, 0, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_OPEN_HIGH_UNIT", AdFormat.OPEN_TYPE, 1, 8 * SECOND, 4 * HOUR, 1),
                new RequestConfig("AM", "YOUR_ADMOB_OPEN_MEDIUM_UNIT", AdFormat.OPEN_TYPE, 2, 8 * SECOND, 4 * HOUR, 1),
                new RequestConfig("AM", "YOUR_ADMOB_OPEN_LOW_UNIT", AdFormat.OPEN_TYPE, 3, 8 * SECOND, 4 * HOUR, 1),
                new RequestConfig("ALV", "YOUR_APPLOVIN_OPEN_UNIT", AdFormat.OPEN_TYPE, 4, 8 * SECOND, 4 * HOUR, 1)));

        // 扫描页横幅
        AdManager.setPlaceConfigs("11", AdManager.STRATEGY_SERIAL, 0, Arrays.asList(
                new RequestConfig("AM", "YOUR_ADMOB_SCAN_BANNER_UNIT", AdFormat.BANNER_TYPE, 1, 10 * SECOND, 0, 1),
                new RequestConfig("ADC", "YOUR_ADCOLONY_ZONE_ID", AdFormat.BANNER_TYPE, 2, 10 * SECOND, 0, 1)));
    }

    /**
     * 子进程初始化：只需广告库的应用状态，不加载广告
     */
    public static void initSecondaryProcess(Context context) {
        // Does not set up places, so any ad requests in this process would find no configuration.
        AdManager.init(context);
    }
}
