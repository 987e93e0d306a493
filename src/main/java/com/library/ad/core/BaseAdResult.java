/*
 * Result of a successful request, also reused as a cache entry. fill() ties it to the request that
 * loaded it and records when and from where the data came. isValid() decides reuse from that time,
 * the request's cacheTime and its cacheMaxShowTimes, while markShown() counts displays. Listener,
 * place, platform and tag are all read through the owning request rather than stored here.
 */
package com.library.ad.core;

import android.os.SystemClock;

import com.library.ad.AdManager;

/**
 * 一次成功请求的结果：广告数据、所属请求（广告信息、事件监听）、展示方式（原生布局类）与缓存状态。
 */
public class BaseAdResult<T> extends PlatformAdDataResult<T> {

    public enum BindViewCode {
        NULL_AD_VIEW_CLASS, NULL_AD_CONTAINER, NULL_AD_RESOURCE, FAIL_INIT_AD_VIEW_CLASS, FAIL_BIND_DATA
    }

    public interface BindViewListener {
        void onBindViewFailed(AdInfo info, BindViewCode code);
    }

    private AdRequest<T> request;
    private long loadTime;
    private int shownTimes;

    /**
     * 绑定原生布局失败时作为展示失败通知事件监听。
     */
    private final BindViewListener bindViewListener = new BindViewListener() {
        @Override
        public void onBindViewFailed(AdInfo info, BindViewCode code) {
            if (getAdListener() != null) {
                // The code's ordinal is passed as position; for example, FAIL_BIND_DATA gives 4.
                getAdListener().onAdFailed(info, code.ordinal());
            }
        }
    };

    BaseAdResult(AdRequest<T> request) {
        this.request = request;
    }

    /**
     * 填入新的数据（网络或缓存），结果归属于发起这次加载的请求。
     */
    void fill(AdRequest<T> request, String code, AdContent<T> content) {
        this.request = request;
        setExtra(code);
        // Cache deliveries pass null content, so the load time and show count carry over and the
        // cache age counts from the original network load.
        if (content != null) {
            setAdDataList(content.getAds());
            loadTime = SystemClock.elapsedRealtime();
            shownTimes = 0;
        }
    }

    public AdInfo getAdInfo() {
        return request.getAdInfo();
    }

    public AdListener2 getAdListener() {
        return request.getInnerAdEventListener();
    }

    /**
     * 更换接收事件的监听（展示缓存的广告时换成展示方的监听）。
     */
    public BaseAdResult<T> setAdListener(AdListener2 listener) {
        // The listener is stored on the owning request, not on this result.
        request.setInnerAdEventListener(listener);
        return this;
    }

    public String getPlatform() {
        return getAdInfo().getPlatform();
    }

    @SuppressWarnings("unchecked")
    public Class<? extends AdViewCheckable<T>> getAdViewClass() {
        return (Class<? extends AdViewCheckable<T>>) AdManager.getAdViewClass(getAdInfo().getPlaceId(), getPlatform());
    }

    public int getLayoutIndex() {
        return AdManager.getLayoutIndex(getAdInfo().getPlaceId(), getPlatform());
    }

    public String getTag() {
        return getAdInfo().getTag();
    }

    public String getUnitId() {
        return request.getUnitId();
    }

    public BindViewListener getBindViewListener() {
        return bindViewListener;
    }

    public void notifyBindViewFailed(AdInfo info, BindViewCode code) {
        bindViewListener.onBindViewFailed(info, code);
    }

    /**
     * @return 数据未过期（cacheTime）且未展示满次数（cacheMaxShowTimes）
     */
    public boolean isValid() {
        if (getAdDataList().isEmpty()) {
            return false;
        }
        // Example: with cacheTime 30000 and a load at elapsed time 10000, the age at 45000 is
        // 35000, so the result is invalid. elapsedRealtime keeps counting through deep sleep.
        if (request.cacheTime > 0 && SystemClock.elapsedRealtime() - loadTime > request.cacheTime) {
            return false;
        }
        // A limit of 0 counts as 1, so the result is valid until the first markShown.
        return shownTimes < Math.max(1, request.cacheMaxShowTimes);
    }

    void markShown() {
        shownTimes++;
    }
}
