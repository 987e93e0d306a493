/*
 * Stores the ad objects returned by a request; the show count is simply the list size.
 */
package com.library.ad.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告数据：返回的广告对象及一次展示的个数。
 */
public class AdDataResult<T> {
    private List<T> adDataList = new ArrayList<>();

    public List<T> getAdDataList() {
        return adDataList;
    }

    public int getShowCount() {
        return adDataList.size();
    }

    /**
     * Keeps the given list by reference; BaseAdResult.fill sets it from AdContent.
     */
    void setAdDataList(List<T> adDataList) {
        this.adDataList = adDataList;
    }
}
