/*
 * Common lifecycle for platform requests. load() picks a context, then either returns a
 * still-valid cached result at once or registers with RequestRecorder and calls performLoad. The
 * subclass then reports one outcome per load through deliverResult, deliverAdResult or
 * reportFailure. The finished flag turns any later report, including AdLoader's timeout, into a
 * no-op.
 */
package com.library.ad.core;

import android.content.Context;

import com.library.ad.AdManager;

import ad.device.AnalyticsLogger;

/**
 * 各平台请求的基类：performLoad 发起平台加载，平台回调里用 deliverResult / reportFailure 回报结果。
 * 请求带着仍有效的缓存结果（setAdResult）时直接以缓存回报，不再发起加载。
 */
public abstract class BaseAdRequest<T> extends AdRequest<T> {
    /**
     * 发起加载的页面（Activity），没有时为应用 Context
     */
    protected Context context;
    /**
     * The loader to notify. It is null until load() runs, and reports made before that are
     * ignored.
     */
    private AdLoader loader;
    private boolean finished;

    public BaseAdRequest(String platform, String unitId) {
        super(platform, unitId);
    }

    /**
     * 发起平台加载。
     *
     * @param adWidth 容器宽度（像素），未知时为 0
     * @return 是否已发起
     */
    public abstract boolean performLoad(int adWidth);

    @Override
    void load(AdLoader loader, Object activity, int adWidth) {
        this.loader = loader;
        // Reset so a reused request can report again for this load.
        finished = false;
        context = activity instanceof Context ? (Context) activity : AdManager.getContext();
        if (getAdResult() != null && getAdResult().isValid()) {
            AnalyticsLogger.log("使用缓存结果", this);
            // Content is null here, so fill keeps the cached data, load time and show count.
            deliverAdResult(AdResultCodes.CACHE_SUCCESS, getAdResult(), null);
            return;
        }
        RequestRecorder.addRequest(getAdInfo().getPlatform(), this);
        boolean started = performLoad(adWidth);
        AnalyticsLogger.log("发起请求", this, started);
    }

    public AdContent<T> wrapAds(T[] ads) {
        return new AdContent<>(ads);
    }

    public void deliverResult(String code, AdContent<T> content) {
        deliverAdResult(code, null, content);
    }

    /**
     * 回报成功：把数据填入 result（为 null 时新建），通知加载器。请求结束后的再次回报（如横幅自动刷新）被忽略。
     */
    public void deliverAdResult(String code, BaseAdResult<T> result, AdContent<T> content) {
        if (finished || loader == null) {
            return;
        }
        finished = true;
        // Both outcomes clear the RequestRecorder entry that load() added; the cache path never
        // added one.
        RequestRecorder.removeRequest(getAdInfo().getPlatform());
        if (result == null) {
            result = new BaseAdResult<>(this);
        }
        result.fill(this, code, content);
        setAdResult(result);
        loader.onRequestLoaded(this, result, content);
    }

    /**
     * 回报失败，通知加载器。
     */
    public void reportFailure(String code, Object error) {
        if (finished || loader == null) {
            return;
        }
        finished = true;
        RequestRecorder.removeRequest(getAdInfo().getPlatform());
        AnalyticsLogger.log("请求失败", this, code, error);
        // Subclass cleanup runs before the loader is told, and the loader may start the next
        // request immediately.
        onDestroy();
        loader.onRequestFailed(this);
    }

    /**
     * 请求失败或超时后释放资源。
     */
    public void onDestroy() {
    }
}
