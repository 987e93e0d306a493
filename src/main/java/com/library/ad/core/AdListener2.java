/*
 * Event listener base with one primary method per event and several aliases for it. The library
 * calls the primary methods: AdViewCheckable calls onAdShown and onAdClicked, and BaseAdResult
 * calls onAdFailed when binding a native view fails. Each primary forwards to its aliases in a
 * fixed order. position comes from the caller: the view's position for show and click, and the
 * BindViewCode ordinal for bind failures.
 */
package com.library.ad.core;

/**
 * 广告事件监听（展示、点击、关闭、奖励、展示失败）。
 * <p>
 * 同一事件在各处有多个名字：每个事件的主名（onAdShown、onAdClicked、onAdClosed、onAdRewarded、onAdFailed）
 * 默认依次调用该事件的所有别名，因此只重写某个别名的调用方也能收到事件。其余方法均为空实现。
 */
public abstract class AdListener2 {

    // ---- 展示 ----
    public void onAdShown(AdInfo info, int position) {
        // Aliases run in this order. A subclass that overrides onAdShown without calling super
        // gets none of them.
        onShown(info, position);
        onAdShow(info, position);
        onAdDisplayed(info, position);
    }

    public void onShown(AdInfo info, int position) {
    }

    public void onAdShow(AdInfo info, int position) {
    }

    public void onAdDisplayed(AdInfo info, int position) {
    }

    // ---- 点击 ----
    public void onAdClicked(AdInfo info, int position) {
        // Same pattern: overriding onAdClicked itself replaces all four aliases.
        onClick(info, position);
        onAdClick(info, position);
        onAdTapped(info, position);
        onClicked(info, position);
    }

    public void onClick(AdInfo info, int position) {
    }

    public void onAdClick(AdInfo info, int position) {
    }

    public void onAdTapped(AdInfo info, int position) {
    }

    public void onClicked(AdInfo info, int position) {
    }

    // ---- 关闭 ----
    public void onAdClosed(AdInfo info, int position) {
        onClose(info, position);
        onAdClose(info, position);
        onAdDismissed(info, position);
        onClosed(info, position);
    }

    public void onClose(AdInfo info, int position) {
    }

    public void onAdClose(AdInfo info, int position) {
    }

    public void onAdDismissed(AdInfo info, int position) {
    }

    public void onClosed(AdInfo info, int position) {
    }

    // ---- 奖励 ----
    public void onAdRewarded(AdInfo info, int position) {
        onRewarded(info, position);
        onAdReward(info, position);
        onUserRewarded(info, position);
        onUserEarnedReward(info, position);
    }

    public void onRewarded(AdInfo info, int position) {
    }

    public void onAdReward(AdInfo info, int position) {
    }

    public void onUserRewarded(AdInfo info, int position) {
    }

    public void onUserEarnedReward(AdInfo info, int position) {
    }

    // ---- 展示失败 ----
    public void onAdFailed(AdInfo info, int position) {
        // Also used for native bind failures, where position is the BindViewCode ordinal, for
        // example 0 for NULL_AD_VIEW_CLASS.
        onShowFailed(info, position);
        onAdError(info, position);
        onAdDisplayFailed(info, position);
        onAdFailedToShow(info, position);
    }

    public void onShowFailed(AdInfo info, int position) {
    }

    public void onAdError(AdInfo info, int position) {
    }

    public void onAdDisplayFailed(AdInfo info, int position) {
    }

    public void onAdFailedToShow(AdInfo info, int position) {
    }

    // ---- 其他 ----
    public void onImpression(AdInfo info, int position) {
    }

    /**
     * From here on no primary method forwards to these, so each runs only if some caller invokes
     * it by name.
     */
    public void onAdImpression(AdInfo info, int position) {
    }

    public void onAdExpired(AdInfo info, int position) {
    }

    public void onAdSkipped(AdInfo info, int position) {
    }

    public void onAdCompleted(AdInfo info, int position) {
    }
}
