/*
 * Loads ads for one place id through a strategy chosen from AdManager's place config, and keeps
 * unshown results in a static per-place cache shared by all loaders. The instance setters store
 * listeners and an optional family fallback and return this for chaining. run() hands them to the
 * strategy together with the container and a copy of the cached list. show() displays only from
 * the cache, so preload() must have filled it first, while loadAndShow() loads straight into a
 * container. The frequency gate compares the stored last-show time in AdPreferences with
 * elapsedRealtime.
 */
package com.library.ad;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdListener2;
import com.library.ad.core.BaseAdResult;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.data.bean.PlaceConfig;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.function.AdStrategy;
import com.library.ad.strategy.function.ParallelPairStrategy;
import com.library.ad.strategy.function.ParallelStrategy;
import com.library.ad.strategy.function.SerialParallelStrategy;
import com.library.ad.strategy.function.SerialStrategy;
import com.ralretia.cooler.ad.family.FamilyAdConfig;
import com.ralretia.cooler.ad.family.NqFamilyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.device.AdPreferences;
import ad.device.AnalyticsLogger;

/**
 * 广告位的加载与展示。
 * <ul>
 * <li>按 AdManager 登记的广告位配置运行加载策略；预加载（或展示后剩余）的结果按广告位缓存，供就绪检查和 show 使用。</li>
 * <li>广告位配置了展示间隔时，距上次展示（key_place_frequency_&lt;广告位&gt;，SystemClock.elapsedRealtime）
 * 不足间隔的不展示。</li>
 * <li>全部请求失败时，设置了 family 请求的以它补余（在容器中展示 family 视图）。</li>
 * </ul>
 */
public class AdLoader {
    private static final String KEY_PLACE_FREQUENCY = "key_place_frequency_";
    /**
     * Keyed by place id. Lists keep insertion order and show takes index 0, so the oldest valid
     * result goes first. It is a plain HashMap with no synchronization.
     */
    private static final Map<String, List<BaseAdResult>> CACHE = new HashMap<>();
    /**
     * Static, so it holds the context string of whichever loader, for any place, last showed or
     * loaded.
     */
    private static String targetActivityName;

    private final String placeId;
    private AdListener2 adListener;
    private AdCallbacks adCallbacks;
    private NqFamilyRequest familyRequest;
    private FamilyAdConfig familyAdConfig;

    public AdLoader(String placeId) {
        this.placeId = placeId;
    }

    // ---- 就绪检查 ----

    /**
     * @return 广告位有可展示的缓存结果，且不在展示间隔内
     */
    public static boolean hasCache(String placeId) {
        // findCache runs first and prunes invalid entries as a side effect, even when the interval
        // check then makes the answer false.
        return findCache(placeId) != null && !isInInterval(placeId);
    }

    /**
     * This alias and the three below all just return hasCache.
     */
    public static boolean isCached(String placeId) {
        return hasCache(placeId);
    }

    public static boolean isLoaded(String placeId) {
        return hasCache(placeId);
    }

    public static boolean isReady(String placeId) {
        return hasCache(placeId);
    }

    public static boolean isAdAvailable(String placeId) {
        return hasCache(placeId);
    }

    // ---- 设置 ----

    public AdLoader setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
        return this;
    }

    /**
     * setListener and withListener forward to setAdListener, so whichever of the three is called
     * last wins.
     */
    public AdLoader setListener(AdListener2 adListener) {
        return setAdListener(adListener);
    }

    public AdLoader withListener(AdListener2 adListener) {
        return setAdListener(adListener);
    }

    public AdLoader setAdCallbacks(AdCallbacks adCallbacks) {
        this.adCallbacks = adCallbacks;
        return this;
    }

    /**
     * Despite its name, addCallbacks replaces: like the other aliases, it overwrites the single
     * adCallbacks field.
     */
    public AdLoader addCallbacks(AdCallbacks adCallbacks) {
        return setAdCallbacks(adCallbacks);
    }

    public AdLoader setLoadCallbacks(AdCallbacks adCallbacks) {
        return setAdCallbacks(adCallbacks);
    }

    public AdLoader setLoadCallback(AdCallbacks adCallbacks) {
        return setAdCallbacks(adCallbacks);
    }

    public AdLoader setFamilyRequest(NqFamilyRequest familyRequest) {
        this.familyRequest = familyRequest;
        return this;
    }

    public AdLoader setFamilyAdConfig(FamilyAdConfig familyAdConfig) {
        this.familyAdConfig = familyAdConfig;
        return this;
    }

    // ---- 展示缓存 ----

    /**
     * 把缓存的广告展示到容器中（全屏广告无需容器中显示），成功回调 onSuccess，没有可展示的回调 onFailure。
     */
    public void show(ViewGroup container) {
        // hasCache is checked first, so a place inside its show interval gives null and falls
        // through to onFailure(null).
        BaseAdResult result = hasCache(placeId) ? findCache(placeId) : null;
        if (result != null) {
            // container must be non-null; its context is read here even for full-screen ads.
            targetActivityName = String.valueOf(container.getContext());
            // The listener is attached at show time, so a result that another loader preloaded
            // reports to this loader's listener.
            result.setAdListener(adListener);
            if (com.library.ad.core.AdLoader.showResult(result, container)) {
                findCache(placeId);
                if (adCallbacks != null) {
                    adCallbacks.onSuccess(result.getAdInfo());
                }
                return;
            }
        }
        AnalyticsLogger.log("广告位没有可展示的广告", placeId);
        if (adCallbacks != null) {
            // When a cached result existed but showResult returned false, its AdInfo is passed;
            // with no result the argument is null.
            adCallbacks.onFailure(result == null ? null : result.getAdInfo());
        }
    }

    public void showInto(ViewGroup container) {
        show(container);
    }

    public void showIn(ViewGroup container) {
        show(container);
    }

    // ---- 加载 ----

    /**
     * 加载并展示到容器中。
     */
    public void loadAndShow(ViewGroup container) {
        // The gate is checked before any request is made, so a place shown too recently reports
        // onFailure(null) without loading anything.
        if (isInInterval(placeId)) {
            AnalyticsLogger.log("广告位在展示间隔内", placeId);
            if (adCallbacks != null) {
                adCallbacks.onFailure(null);
            }
            return;
        }
        // Also needs a non-null container.
        targetActivityName = String.valueOf(container.getContext());
        run(container);
    }

    public void load(ViewGroup container) {
        loadAndShow(container);
    }

    public void loadInto(ViewGroup container) {
        loadAndShow(container);
    }

    /**
     * 只加载，结果存入缓存。
     */
    public void preload() {
        // With a null container, run takes AdManager's current activity as the context.
        run(null);
    }

    public void start() {
        preload();
    }

    private void run(ViewGroup container) {
        PlaceConfig place = AdManager.getPlaceConfig(placeId);
        // The config list is copied, so any change the strategy makes to its list never reaches
        // the config stored in AdManager. An unregistered place gives a null list.
        List<RequestConfig> configs = place == null || place.configs == null ? null : new ArrayList<>(place.configs);
        // An unregistered place, a null strategy or an unrecognized string all end in
        // SerialStrategy. Example: "parallel_pair" picks ParallelPairStrategy, but "pair" falls to
        // serial.
        String kind = place == null ? AdManager.STRATEGY_SERIAL : place.strategy;
        AdStrategy strategy;
        if (AdManager.STRATEGY_PARALLEL.equals(kind)) {
            strategy = new ParallelStrategy(placeId, configs);
        } else if (AdManager.STRATEGY_PARALLEL_PAIR.equals(kind)) {
            strategy = new ParallelPairStrategy(placeId, configs);
        } else if (AdManager.STRATEGY_SERIAL_PARALLEL.equals(kind)) {
            strategy = new SerialParallelStrategy(placeId, configs);
        } else {
            strategy = new SerialStrategy(placeId, configs);
        }
        // The strategy gets a copy of the cached list, so changes to that list do not alter CACHE
        // itself.
        List<BaseAdResult> results = CACHE.get(placeId);
        // The activity is the container's context when a container is given; for preload it is the
        // weakly held current activity, which may be null.
        strategy.setContainer(container)
                .setActivity(container != null ? container.getContext() : AdManager.getCurrentActivity())
                .setListener(adCallbacks)
                .setInnerListener(adListener)
                .setResults(results == null ? new ArrayList<BaseAdResult>() : new ArrayList<>(results));
        // A family request is set up as a native request for this place and becomes the strategy's
        // fallback. The same request object is set up again on every run.
        if (familyRequest != null) {
            familyRequest.setPlaceId(placeId)
                    .setAdType(AdFormat.NATIVE_TYPE)
                    .setInnerAdEventListener(adListener);
            familyRequest.setFamilyAdConfig(familyAdConfig);
            strategy.setFallback(familyRequest);
        }
        strategy.start();
    }

    // ---- 缓存 ----

    /**
     * 存入广告位缓存（加载后未展示的结果）。
     */
    public static void addCache(BaseAdResult result) {
        // A result whose AdInfo has no place id is not cached. contains relies on BaseAdResult's
        // equals to skip duplicates.
        String placeId = result.getAdInfo().getPlaceId();
        if (placeId == null) {
            return;
        }
        List<BaseAdResult> results = CACHE.get(placeId);
        if (results == null) {
            results = new ArrayList<>();
            CACHE.put(placeId, results);
        }
        if (!results.contains(result)) {
            results.add(result);
        }
    }

    /**
     * @return 第一个可展示的缓存结果（顺带移除失效的），没有时为 null
     */
    private static BaseAdResult findCache(String placeId) {
        List<BaseAdResult> results = CACHE.get(placeId);
        if (results == null) {
            return null;
        }
        // An explicit iterator lets invalid entries be removed during the scan without
        // ConcurrentModificationException. This mutates CACHE even from read-only checks such as
        // hasCache.
        for (Iterator<BaseAdResult> it = results.iterator(); it.hasNext(); ) {
            if (!it.next().isValid()) {
                it.remove();
            }
        }
        // A list emptied by pruning stays in CACHE as an empty entry.
        return results.isEmpty() ? null : results.get(0);
    }

    private static boolean isInInterval(String placeId) {
        PlaceConfig place = AdManager.getPlaceConfig(placeId);
        if (place == null || place.interval <= 0) {
            return false;
        }
        // 0 is the default when nothing was stored, and last > 0 below treats it as never shown.
        long last = AdPreferences.getDefaultInstance().getLong(KEY_PLACE_FREQUENCY + placeId, 0L);
        // Times are milliseconds since boot. Example: interval 30000, last 100000, now 120000
        // gives a gap of 20000 < 30000, so the place is gated. At now 130000 the gap equals the
        // interval and the gate opens.
        long now = SystemClock.elapsedRealtime();
        // 开机后时钟重新计数，比现在大的记录视为已过期
        return last > 0 && last <= now && now - last < place.interval;
    }

    // ---- 其他 ----

    /**
     * @return 应用是否为可调试版本
     */
    public static boolean isDebugMode() {
        // Tests FLAG_DEBUGGABLE on the application recorded by AdManager, so the result is false
        // before AdManager.init.
        return AdManager.getContext() != null
                && (AdManager.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return 最近一次展示广告的页面（Activity.toString()）
     */
    public static String getTargetActivityName() {
        return targetActivityName;
    }

    /**
     * 页面生命周期回调：页面恢复时记为当前页面，其余为空实现。
     */
    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // AdManager.init registers these callbacks, so each resumed activity becomes the
            // current activity for full-screen ads.
            AdManager.bindActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
