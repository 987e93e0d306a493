/*
 * Static registry for the ad library. It holds the application and a weakly held current activity,
 * place configs in one AdConfigInfo list, native view classes and layout indexes per place and
 * platform, and two Applovin native layout id arrays. init registers the lifecycle callbacks that
 * keep the current activity up to date. AdLoader and AdTracker read place configs through
 * getPlaceConfig. Nothing here is synchronized, so registration belongs at startup on one thread,
 * before any loader runs.
 */
package com.library.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.library.ad.core.AdViewCheckable;
import com.library.ad.data.bean.PlaceConfig;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.data.net.response.AdConfigInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告库的全局状态：应用与当前页面、广告位配置、原生布局。
 * <p>
 * 配置方式（应用启动时）：
 * <pre>
 * AdManager.init(context);
 * AdManager.setPlaceConfigs("6", AdManager.STRATEGY_SERIAL, 0, configs);      // 每个广告位一次
 * AdManager.setAdViewClass("6", "FB", SomeNativeView.class, 0);            // 原生广告（类型 1）按平台的布局类
 * </pre>
 */
public class AdManager {
    /** 按顺序逐个请求 */
    public static final String STRATEGY_SERIAL = "serial";
    /** 全部同时请求 */
    public static final String STRATEGY_PARALLEL = "parallel";
    /** 两个一组同时请求，第一组失败再请求其余 */
    public static final String STRATEGY_PARALLEL_PAIR = "parallel_pair";
    /** 先请求第一个，失败后其余同时请求 */
    public static final String STRATEGY_SERIAL_PARALLEL = "serial_parallel";

    public static String adColonyAppId;
    /**
     * Set by init to wall-clock milliseconds when an application is first recorded.
     */
    public static long launchTime;
    public static String appKey;

    private static Application application;
    /**
     * Starts as an empty reference, so getCurrentActivity returns null rather than throwing before
     * any bind. Being weak, it does not keep a finished activity alive.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static AdConfigInfo config;
    private static final Map<String, Class<? extends AdViewCheckable>> adViewClasses = new HashMap<>();
    private static final Map<String, Integer> layoutIndexes = new HashMap<>();
    private static int[] mediumNativeLayout;
    private static int[] smallNativeLayout;

    /**
     * 初始化：记下应用，跟踪当前页面。
     */
    public static void init(Context context) {
        // The reference check makes repeated init calls with any context of the same application
        // skip re-registration, so the callbacks are registered once per application object. The
        // cast throws ClassCastException if the application context is not an Application.
        if (application != context.getApplicationContext()) {
            application = (Application) context.getApplicationContext();
            launchTime = System.currentTimeMillis();
            application.registerActivityLifecycleCallbacks(new AdLoader.ActivityCallbacks());
        }
        // Only an Activity passed in directly is bound here; for other contexts the next
        // onActivityResumed sets it.
        if (context instanceof Activity) {
            bindActivity((Activity) context);
        }
    }

    /**
     * 登记一个广告位的配置（重复登记则替换）。
     *
     * @param strategy 加载策略，STRATEGY_*；未知时按 STRATEGY_SERIAL
     * @param interval 两次展示的最小间隔（毫秒），0 为不限
     * @param configs  请求配置，按 priority 从小到大请求
     */
    public static void setPlaceConfigs(String placeId, String strategy, long interval, List<RequestConfig> configs) {
        if (config == null) {
            config = new AdConfigInfo();
            config.placeList = new ArrayList<>();
        }
        // Replacing removes the old entry and appends the new one, so a re-registered place moves
        // to the end of placeList.
        PlaceConfig old = getPlaceConfig(placeId);
        if (old != null) {
            config.placeList.remove(old);
        }
        config.placeList.add(new PlaceConfig(placeId, strategy, interval, configs));
        // update gets wall-clock time on every registration.
        config.update = System.currentTimeMillis();
    }

    public static PlaceConfig getPlaceConfig(String placeId) {
        if (config == null) {
            return null;
        }
        for (PlaceConfig place : config.placeList) {
            // Linear scan, run on every AdLoader readiness check; a null placeId argument matches
            // nothing.
            if (place.placeId.equals(placeId)) {
                return place;
            }
        }
        return null;
    }

    /**
     * 登记原生广告的布局类。
     *
     * @param platform    平台（"AM"、"FB"、"CSJ"、"ALV"、"XP"…）
     * @param viewClass   有 (Context) 构造方法的布局类
     * @param layoutIndex 布局序号（AbstractAdView.layoutIds 中的位置；Applovin 原生：0 中号，1 小号）
     */
    public static void setAdViewClass(String placeId, String platform, Class<? extends AdViewCheckable> viewClass, int layoutIndex) {
        // Both maps use the key placeId + "_" + platform, e.g. "6_FB"; registering the same pair
        // again replaces both values.
        adViewClasses.put(placeId + "_" + platform, viewClass);
        layoutIndexes.put(placeId + "_" + platform, layoutIndex);
    }

    public static Class<? extends AdViewCheckable> getAdViewClass(String placeId, String platform) {
        return adViewClasses.get(placeId + "_" + platform);
    }

    public static int getLayoutIndex(String placeId, String platform) {
        Integer index = layoutIndexes.get(placeId + "_" + platform);
        // A combination that was never registered defaults to index 0.
        return index == null ? 0 : index;
    }

    /**
     * @return 已登记的配置，未配置时为 null
     */
    public static AdConfigInfo getConfig() {
        return config;
    }

    public static AdConfigInfo getAdConfig() {
        return getConfig();
    }

    public static AdConfigInfo getSource() {
        return getConfig();
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return getApplication();
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * 记下当前页面（全屏广告在它上面展示）。
     */
    public static void bindActivity(Activity activity) {
        if (application == null) {
            // Called before init, this initializes from the activity's application, which also
            // registers the callbacks. Passing the Application rather than the activity keeps init
            // from calling back into bindActivity.
            init(activity.getApplication());
        }
        // Each call replaces the reference, so the last bound or resumed activity wins.
        currentActivity = new WeakReference<>(activity);
    }

    public static void onActivityCreate(Activity activity) {
        bindActivity(activity);
    }

    /**
     * Applovin 中号原生广告的布局与控件 id。
     */
    public static void setMediumNativeLayout(int layout, int title, int body, int advertiser, int icon, int mediaContainer, int optionsView, int cta) {
        // The element order is fixed and must match the order getNativeLayout documents.
        mediumNativeLayout = new int[]{layout, title, body, advertiser, icon, mediaContainer, optionsView, cta};
    }

    /**
     * Applovin 小号原生广告的布局与控件 id。
     */
    public static void setSmallNativeLayout(int layout, int title, int body, int advertiser, int icon, int mediaContainer, int optionsView, int cta) {
        smallNativeLayout = new int[]{layout, title, body, advertiser, icon, mediaContainer, optionsView, cta};
    }

    /**
     * @param layoutIndex 0 中号，1 小号
     * @return {layout, title, body, advertiser, icon, mediaContainer, optionsView, cta}，未设置时为 null
     */
    public static int[] getNativeLayout(int layoutIndex) {
        // Any index other than 1, including negatives and 2, returns the medium layout.
        return layoutIndex == 1 ? smallNativeLayout : mediumNativeLayout;
    }
}
