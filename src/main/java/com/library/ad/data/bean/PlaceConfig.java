/*
 * Plain mutable holder for one ad place's settings.
 */
package com.library.ad.data.bean;

import java.util.List;

/**
 * 一个广告位的配置：加载策略、两次展示的最小间隔与请求配置。
 */
public class PlaceConfig {
    public String placeId;
    /**
     * 加载策略，见 AdManager.STRATEGY_*
     */
    public String strategy;
    /**
     * 两次展示的最小间隔（毫秒），0 为不限
     */
    public long interval;
    public List<RequestConfig> configs;

    public PlaceConfig(String placeId, String strategy, long interval, List<RequestConfig> configs) {
        this.placeId = placeId;
        this.strategy = strategy;
        this.interval = interval;
        this.configs = configs;
    }

    @Override
    public String toString() {
        // Prints for example PlaceConfig{home,<strategy>,0,[AM:unitX:2:1]}, using
        // RequestConfig.toString for each entry.
        return "PlaceConfig{" + placeId + "," + strategy + "," + interval + "," + configs + "}";
    }
}
