/*
 * Base for load callbacks with no-op defaults. The two entry points fan out to alias methods, so a
 * subclass can override whichever name it prefers.
 */
package com.library.ad.core;

/**
 * 广告加载回调（开始、成功、失败）。
 * <p>
 * 库内部调用 onStart、onSuccess、onFailure；onSuccess 默认调用 onLoaded、onAdLoaded、onLoadSuccess，
 * onFailure 默认调用 onFailed、onAdFailed、onLoadFail、onLoadFailed，调用方重写其中任一名字即可。
 */
public abstract class AdCallbacks {

    public void onStart() {
    }

    public void onSuccess(AdInfo info) {
        // Overriding onSuccess or onFailure without calling super stops the aliases from firing.
        onLoaded(info);
        onAdLoaded(info);
        onLoadSuccess(info);
    }

    public void onFailure(AdInfo info) {
        onFailed(info);
        onAdFailed(info);
        onLoadFail(info);
        onLoadFailed(info);
    }

    public void onLoaded(AdInfo info) {
    }

    public void onAdLoaded(AdInfo info) {
    }

    public void onLoadSuccess(AdInfo info) {
    }

    public void onFailed(AdInfo info) {
    }

    public void onAdFailed(AdInfo info) {
    }

    public void onLoadFail(AdInfo info) {
    }

    public void onLoadFailed(AdInfo info) {
    }

    /**
     * Concrete subclass with no overrides, usable wherever an instance that ignores every callback
     * is needed.
     */
    public static class AdLoadCallback extends AdCallbacks {
    }
}
