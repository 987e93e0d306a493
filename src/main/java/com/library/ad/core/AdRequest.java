/*
 * Base of every ad request. It holds the shared AdInfo, the options that AdLoader and BaseAdResult
 * read (timeout, cache time, show limit), and the latest result. Fields are package-private so
 * those classes read them directly. The fluent setters fill them before AdLoader calls load().
 */
package com.library.ad.core;

/**
 * 广告请求的基类：请求配置（广告位、类型、优先级、超时、缓存）与广告信息。
 * 子类需有 (String unitId) 构造方法（自定义请求器经反射创建）。按优先级排序，数值小的先请求。
 */
public abstract class AdRequest<T> implements Comparable {
    private final String unitId;
    final AdInfo adInfo;
    int priority;
    String adSyId;
    String testType;
    AdListener2 innerAdEventListener;
    long timeout;
    long cacheTime;
    int cacheMaxShowTimes;
    /**
     * Last successful result; BaseAdRequest.load reuses it while isValid() holds.
     */
    BaseAdResult<T> adResult;

    /**
     * The public constructor leaves the platform in AdInfo null.
     */
    public AdRequest(String unitId) {
        this(null, unitId);
    }

    AdRequest(String platform, String unitId) {
        this.unitId = unitId;
        this.adInfo = new AdInfo(platform, unitId);
    }

    public String getUnitId() {
        return unitId;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdResult(BaseAdResult<T> adResult) {
        this.adResult = adResult;
    }

    public BaseAdResult<T> getAdResult() {
        return adResult;
    }

    public AdListener2 getInnerAdEventListener() {
        return innerAdEventListener;
    }

    public AdRequest<T> priority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdRequest<T> setPlaceId(String placeId) {
        adInfo.placeId = placeId;
        return this;
    }

    public AdRequest<T> setAdSyId(String adSyId) {
        this.adSyId = adSyId;
        return this;
    }

    public AdRequest<T> setTestType(String testType) {
        this.testType = testType;
        // The test type doubles as the AdInfo tag, which results expose through getTag.
        adInfo.tag = testType;
        return this;
    }

    public AdRequest<T> setAdType(int adType) {
        adInfo.type = adType;
        return this;
    }

    public AdRequest<T> setInnerAdEventListener(AdListener2 listener) {
        this.innerAdEventListener = listener;
        return this;
    }

    /**
     * @param timeout 超时毫秒数，0 为不限
     */
    public AdRequest<T> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * @param cacheTime 结果缓存的有效毫秒数，0 为不限
     */
    public AdRequest<T> cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * @param times 结果最多展示次数，0 按 1 次
     */
    public AdRequest<T> cacheMaxShowTimes(int times) {
        this.cacheMaxShowTimes = times;
        return this;
    }

    /**
     * 发起加载，结果经 loader 回报。
     */
    abstract void load(AdLoader loader, Object activity, int adWidth);

    @Override
    public int compareTo(Object o) {
        // Sorts ascending by priority, so 1 comes before 5; Integer.compare avoids the overflow
        // that subtraction could hit. Comparing with a non-AdRequest throws ClassCastException.
        return Integer.compare(priority, ((AdRequest) o).priority);
    }

    @Override
    public String toString() {
        // Class name, identity hash and AdInfo run together, for example
        // FooRequest@1b6d3586AdInfo{home,AM,2,unitX}.
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + adInfo;
    }
}
