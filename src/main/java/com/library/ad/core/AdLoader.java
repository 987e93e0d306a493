/*
 * Runs one load over a list of requests, either one after another until the first success or all
 * at once as a group. start() launches each request and arms its timeout. Each request then
 * reports back through onRequestLoaded or onRequestFailed. Those two methods update the shared
 * counters and flags, and decide whether to show the result in the container now or hand it to the
 * place cache. showResult is static and works on any result and container.
 */
package com.library.ad.core;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.library.ad.AdTracker;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.strategy.show.BaseShowStrategy;
import com.library.ad.strategy.show.ShowStrategyFactory;
import com.library.ad.strategy.show.ViewBindShowStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.device.AnalyticsLogger;

/**
 * 请求级加载器（供各加载策略使用）。
 * <ul>
 * <li>load()：按顺序逐个加载，第一个成功的展示到容器中并回调 onSuccess；全部失败回调 onFailure。</li>
 * <li>loadGroup(showFirst)：同时加载全部请求，每个成功回调 groupListener.onLoaded，showFirst 时第一个成功的
 * 展示到容器中，全部结束后回调 onFinish(是否有成功)。</li>
 * </ul>
 * 没有容器（预加载）或未展示的结果存入广告位缓存（com.library.ad.AdLoader）。
 */
public class AdLoader {
    /**
     * Bound to the main looper, so timeouts fire on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final List<AdRequest<?>> requests;
    private final Object activity;
    private ViewGroup container;
    private AdCallbacks listener;
    private GroupListener groupListener;

    private boolean group;
    private boolean showFirst;
    /**
     * shown means a result is already in the container, so later successes go to the cache.
     * succeeded means at least one group request loaded, and onFinish reports it.
     */
    private boolean shown;
    private boolean succeeded;
    /**
     * next indexes the next request in sequential mode. pending counts unfinished group requests.
     * lastInfo is the last failed request's info, which is handed to onFailure.
     */
    private int next;
    private int pending;
    private AdInfo lastInfo;

    private AdLoader(List<AdRequest<?>> requests, Object activity) {
        // Copied so that later changes to the caller's list do not affect indexing.
        this.requests = new ArrayList<>(requests);
        this.activity = activity;
    }

    public static AdLoader forRequest(Object activity, AdRequest request) {
        return new AdLoader(Collections.<AdRequest<?>>singletonList(request), activity);
    }

    public static AdLoader forRequests(List<AdRequest<?>> requests, Object activity) {
        return new AdLoader(requests, activity);
    }

    public AdLoader container(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AdLoader listener(AdCallbacks listener) {
        this.listener = listener;
        return this;
    }

    public AdLoader groupListener(GroupListener groupListener) {
        this.groupListener = groupListener;
        return this;
    }

    public void load() {
        if (listener != null) {
            listener.onStart();
        }
        loadNext();
    }

    public void loadGroup(boolean showFirst) {
        this.group = true;
        this.showFirst = showFirst;
        // Example: three requests give pending 3. Each load or failure decrements it, and onFinish
        // fires when it reaches 0.
        this.pending = requests.size();
        if (pending == 0) {
            if (groupListener != null) {
                groupListener.onFinish(false);
            }
            return;
        }
        for (AdRequest<?> request : requests) {
            if (groupListener != null) {
                groupListener.onStart(request.getUnitId());
            }
            start(request);
        }
    }

    private void loadNext() {
        // With an empty list lastInfo is still null, so onFailure receives null.
        if (next >= requests.size()) {
            if (listener != null) {
                listener.onFailure(lastInfo);
            }
            return;
        }
        start(requests.get(next++));
    }

    private void start(final AdRequest<?> request) {
        // The delayed failure is not cancelled when the request finishes. reportFailure ignores it
        // then, because the request is already marked finished.
        if (request.timeout > 0 && request instanceof BaseAdRequest) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseAdRequest<?>) request).reportFailure(AdResultCodes.LOCAL_TIMEOUT, request.timeout);
                }
            }, request.timeout);
        }
        // Width is 0 without a container, which performLoad treats as unknown.
        request.load(this, activity, container != null ? container.getWidth() : 0);
    }

    void onRequestLoaded(AdRequest<?> request, BaseAdResult<?> result, AdContent<?> content) {
        AnalyticsLogger.log("请求成功", request, result.getExtra());
        // Only fresh network results are tracked; cache hits are not.
        if (AdResultCodes.NETWORK_SUCCESS.equals(result.getExtra())) {
            AdTracker.getInstance().track(request.getAdInfo());
        }
        // Shows now only if there is a container, nothing is shown yet, and the mode is sequential
        // or group with showFirst. A group with showFirst false shows nothing and caches every
        // result.
        boolean showNow = container != null && !shown && (!group || showFirst);
        if (showNow) {
            shown = showResult(result, container);
        }
        // Anything not displayed is kept in the place cache for later, including a result whose
        // strategy declined to show it.
        if (!showNow || !shown) {
            com.library.ad.AdLoader.addCache(result);
        }
        if (group) {
            pending--;
            succeeded = true;
            if (groupListener != null) {
                groupListener.onLoaded(request, result, content);
                if (pending == 0) {
                    groupListener.onFinish(true);
                }
            }
        } else if (listener != null) {
            listener.onSuccess(request.getAdInfo());
        }
    }

    void onRequestFailed(AdRequest<?> request) {
        if (group) {
            pending--;
            if (pending == 0 && groupListener != null) {
                groupListener.onFinish(succeeded);
            }
        } else {
            // Remembers this failure and moves on to the next request in list order.
            lastInfo = request.getAdInfo();
            loadNext();
        }
    }

    /**
     * 按广告类型选择展示策略，把结果展示到容器中（全屏广告无需容器）。
     *
     * @return 是否已展示
     */
    @SuppressWarnings("unchecked")
    public static boolean showResult(BaseAdResult result, ViewGroup container) {
        BaseShowStrategy strategy;
        // The strategy depends only on the ad type code; types not listed use view binding.
        switch (result.getAdInfo().getType()) {
            case AdFormat.BANNER_TYPE:
                strategy = ShowStrategyFactory.createGroupStrategy(result);
                break;
            case AdFormat.INTERSTITIAL_TYPE:
                strategy = ShowStrategyFactory.createHidingStrategy(result);
                break;
            case AdFormat.VIDEO_TYPE:
                strategy = ShowStrategyFactory.createDataStrategy(result);
                break;
            case AdFormat.OPEN_TYPE:
                strategy = ShowStrategyFactory.createConditionalStrategy(result);
                break;
            case AdFormat.REWARD_TYPE:
                strategy = ShowStrategyFactory.createSimpleStrategy(result);
                break;
            default:
                strategy = new ViewBindShowStrategy(result);
                break;
        }
        // A factory may return null, in which case the result is neither shown nor marked.
        if (strategy == null) {
            AnalyticsLogger.log("没有对应的展示策略", result.getAdInfo());
            return false;
        }
        boolean shown = strategy.show(container, result);
        if (shown) {
            // Counts toward cacheMaxShowTimes, which BaseAdResult.isValid checks before reuse.
            result.markShown();
        }
        AnalyticsLogger.log("展示广告", result.getAdInfo(), strategy, shown);
        return shown;
    }
}
