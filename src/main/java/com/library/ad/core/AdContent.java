/*
 * Holds the ad objects from one platform response as a list.
 */
package com.library.ad.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一次请求返回的广告对象。
 */
public class AdContent<T> {
    private final List<T> ads;

    public AdContent(T[] ads) {
        // Copying into an ArrayList makes the list independent of the array and resizable. A null
        // array throws NullPointerException.
        this.ads = new ArrayList<>(Arrays.asList(ads));
    }

    public List<T> getAds() {
        return ads;
    }
}
