/*
 * Adds an extra value to ad data; BaseAdResult.fill sets it to the result code.
 */
package com.library.ad.core;

/**
 * 带附加信息的广告数据；附加信息为数据的来源（网络或缓存，见 AdResultCodes），随展示统计上报。
 */
public class PlatformAdDataResult<T> extends AdDataResult<T> {
    private Object extra;

    public Object getExtra() {
        return extra;
    }

    void setExtra(Object extra) {
        this.extra = extra;
    }
}
