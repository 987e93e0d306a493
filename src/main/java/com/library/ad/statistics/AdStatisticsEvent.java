/*
 * Holds one ad event with its info, code, extra text and creation time, and renders it as the
 * comma-joined line that AdStatistics batches.
 */
package com.library.ad.statistics;

import com.library.ad.core.AdInfo;

/**
 * 一条广告统计事件：301 展示，302 点击。
 */
public class AdStatisticsEvent {
    public final AdInfo adInfo;
    public final int code;
    public final String extra;
    public final long time;

    public AdStatisticsEvent(AdInfo adInfo, int code, String extra) {
        this.adInfo = adInfo;
        this.code = code;
        this.extra = extra;
        this.time = System.currentTimeMillis();
    }

    /**
     * @return 上报格式：事件码,广告位,平台,广告id,类型,附加信息,时间
     */
    @Override
    public String toString() {
        // A null extra prints as the text "null" through string concatenation.
        return code + "," + adInfo.getPlaceId() + "," + adInfo.getPlatform() + "," + adInfo.getAdId() + ","
                + adInfo.getType() + "," + extra + "," + time;
    }
}
