/*
 * Receives progress from AdLoader.loadGroup. onFinish fires once, when the last request ends, with
 * true if any request loaded. For an empty group it fires immediately with false.
 */
package com.library.ad.core;

/**
 * 一组并行请求的监听：每个请求开始时 onStart，每个请求成功时 onLoaded，全部结束时 onFinish。
 */
public interface GroupListener {

    void onStart(String unitId);

    void onFinish(boolean success);

    void onLoaded(AdRequest<?> request, BaseAdResult<?> result, AdContent<?> content);

    /**
     * No-op implementation, so a caller can override only the methods it needs.
     */
    class Adapter implements GroupListener {

        @Override
        public void onStart(String unitId) {
        }

        @Override
        public void onFinish(boolean success) {
        }

        @Override
        public void onLoaded(AdRequest<?> request, BaseAdResult<?> result, AdContent<?> content) {
        }
    }
}
