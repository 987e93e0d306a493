/*
 * Plain holder for one request's settings, comparable so that a list of them sorts into request
 * order.
 */
package com.library.ad.data.bean;

import androidx.annotation.NonNull;

/**
 * 一个广告请求的配置：来源平台、广告id、类型（AdFormat）、优先级、超时与缓存。按优先级排序，数值小的先请求。
 */
public class RequestConfig implements Comparable<RequestConfig> {
    /**
     * 平台："AM"、"FB"、"ALV"、"CSJ"、"ADC"
     */
    public String source;
    public String unitId;
    /**
     * 广告类型，见 AdFormat
     */
    public int adType;
    public int priority;
    /**
     * 超时毫秒数，0 为不限
     */
    public long timeout;
    /**
     * 结果缓存的有效毫秒数，0 为不限
     */
    public long cacheTime;
    /**
     * 结果最多展示次数，0 按 1 次
     */
    public int cacheShowTime;

    /**
     * Values are stored as given with no range checks, so negative timeouts or priorities pass
     * through.
     */
    public RequestConfig(String source, String unitId, int adType, int priority, long timeout, long cacheTime, int cacheShowTime) {
        this.source = source;
        this.unitId = unitId;
        this.adType = adType;
        this.priority = priority;
        this.timeout = timeout;
        this.cacheTime = cacheTime;
        this.cacheShowTime = cacheShowTime;
    }

    public int getAdTypeCode() {
        return adType;
    }

    @Override
    public int compareTo(@NonNull RequestConfig o) {
        // Ascending, so priority 1 sorts before 5. Equal priorities compare as 0, and a stable
        // sort keeps their input order.
        return Integer.compare(priority, o.priority);
    }

    @Override
    public String toString() {
        // Example: AM:unitX:2:1, meaning source, unit id, type code and priority; timeout and
        // cache settings are not printed.
        return source + ":" + unitId + ":" + adType + ":" + priority;
    }
}
