/*
 * The timing fields are static and unsynchronized; a later track for the same slot overwrites the
 * earlier time.
 */
package com.library.ad;

import android.os.SystemClock;

import com.library.ad.core.AdInfo;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.data.bean.PlaceConfig;
import com.library.ad.data.bean.RequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开屏广告的返回耗时：preloadAds() 开始计时，之后各开屏请求成功时记下距开始的毫秒数。
 * AdMob 按该请求在广告位 AdMob 配置中的优先级次序记入 high、medium、low，Applovin 记入 applovinItem。
 * 读取方用完后置回 ""。
 */
public class AdTracker {
    public static String admobHighItem = "";
    public static String admobMediumItem = "";
    public static String admobLowItem = "";
    public static String applovinItem = "";

    private static final AdTracker instance = new AdTracker();
    /**
     * Zero until preloadAds runs; track treats zero as "not started" and records nothing.
     */
    private long startTime;

    public static AdTracker getInstance() {
        return instance;
    }

    /**
     * 开始计时，清空上次的记录。
     */
    public void preloadAds() {
        startTime = SystemClock.elapsedRealtime();
        admobHighItem = "";
        admobMediumItem = "";
        admobLowItem = "";
        applovinItem = "";
    }

    /**
     * 记下一个开屏请求的返回耗时。
     */
    public void track(AdInfo info) {
        if (startTime == 0 || info.getType() != AdFormat.OPEN_TYPE) {
            return;
        }
        // Example: preloadAds at 5000 ms since boot and a response at 6250 gives "1250".
        String backTime = String.valueOf(SystemClock.elapsedRealtime() - startTime);
        if ("ALV".equals(info.getPlatform())) {
            applovinItem = backTime;
        } else if ("AM".equals(info.getPlatform())) {
            // Tier -1, for an unknown request, and tiers above 2 match no field, so only the first
            // three AdMob open configs are timed.
            int tier = admobTier(info);
            if (tier == 0) {
                admobHighItem = backTime;
            } else if (tier == 1) {
                admobMediumItem = backTime;
            } else if (tier == 2) {
                admobLowItem = backTime;
            }
        }
    }

    /**
     * @return 该请求在广告位 AdMob 开屏配置中按优先级的次序，找不到时为 -1
     */
    private static int admobTier(AdInfo info) {
        PlaceConfig place = AdManager.getPlaceConfig(info.getPlaceId());
        if (place == null || place.configs == null) {
            return -1;
        }
        List<RequestConfig> admob = new ArrayList<>();
        for (RequestConfig config : place.configs) {
            if ("AM".equals(config.source) && config.adType == AdFormat.OPEN_TYPE) {
                admob.add(config);
            }
        }
        // Uses RequestConfig's natural ordering, so the tier is the position after this sort, not
        // in the registered list.
        Collections.sort(admob);
        for (int i = 0; i < admob.size(); i++) {
            // The first config whose unit id equals the AdInfo's ad id sets the tier; with
            // duplicate unit ids the lower tier wins.
            if (admob.get(i).unitId.equals(info.getAdId())) {
                return i;
            }
        }
        return -1;
    }
}
