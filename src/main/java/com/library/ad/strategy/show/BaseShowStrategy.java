/*
 * Holds the shared state for showing one loaded ad: the framework result, its ad info, an autoHide
 * flag, and a listener that subclasses hand on to ad code. Every event that reaches that listener,
 * under its main name or an alias, is forwarded to whatever listener the result holds at that
 * moment. A show event also flushes pending statistics. Subclasses implement show to render an
 * AdDataResult and onShow for follow-up work. getStrategyKey joins the place id and ad id into one
 * key.
 */
package com.library.ad.strategy.show;

import android.view.ViewGroup;

import com.library.ad.core.AdDataResult;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.library.ad.core.BaseAdResult;
import com.library.ad.statistics.AdStatistics;

/**
 * <p>
 * 描述：公共展示策略
 * </p>
 */
public abstract class BaseShowStrategy<AdData> {
    /**
     * 框架逻辑处理结果
     */
    public BaseAdResult result;
    /**
     * 广告信息
     */
    public AdInfo adInfo;
    /**
     * 展示前是否隐藏广告容器
     */
    public boolean autoHide = true;
    /**
     * 广告事件回调，转发给结果中设置的监听
     */
    public AdListener2 listener = new AdListener2() {

        // A show is the only event that also flushes statistics, and it flushes whether or not the
        // result has a listener.
        @Override
        public void onAdShown(AdInfo info, int position) {
            // The listener is looked up on every event rather than cached, so a listener set on
            // the result after construction still receives events; with none set, the event is
            // simply dropped.
            if (result.getAdListener() != null) {
                result.getAdListener().onAdShown(info, position);
            }

            // 上报尚未发送的统计事件
            AdStatistics.flush();
        }

        @Override
        public void onAdClicked(AdInfo info, int position) {
            if (result.getAdListener() != null) {
                result.getAdListener().onAdClicked(info, position);
            }
        }

        @Override
        public void onAdClosed(AdInfo info, int position) {
            if (result.getAdListener() != null) {
                result.getAdListener().onAdClosed(info, position);
            }
        }

        @Override
        public void onAdSkipped(AdInfo info, int position) {
            if (result.getAdListener() != null) {
                result.getAdListener().onAdSkipped(info, position);
            }
        }

        @Override
        public void onAdCompleted(AdInfo info, int position) {
            if (result.getAdListener() != null) {
                result.getAdListener().onAdCompleted(info, position);
            }
        }

        @Override
        public void onAdRewarded(AdInfo info, int position) {
            if (result.getAdListener() != null) {
                result.getAdListener().onAdRewarded(info, position);
            }
        }

        @Override
        public void onAdFailed(AdInfo info, int position) {
            if (result.getAdListener() != null) {
                result.getAdListener().onAdFailed(info, position);
            }
        }

        // 展示类以别名回报事件，转到对应的主名
        @Override public void onShown(AdInfo info, int position) { onAdShown(info, position); }
        // Each alias calls its main method, so a show reported as onAdShow or onAdDisplayed also
        // triggers the flush; skip and complete events have no aliases.
        @Override public void onAdShow(AdInfo info, int position) { onAdShown(info, position); }
        @Override public void onAdDisplayed(AdInfo info, int position) { onAdShown(info, position); }
        @Override public void onClick(AdInfo info, int position) { onAdClicked(info, position); }
        @Override public void onAdClick(AdInfo info, int position) { onAdClicked(info, position); }
        @Override public void onAdTapped(AdInfo info, int position) { onAdClicked(info, position); }
        @Override public void onClose(AdInfo info, int position) { onAdClosed(info, position); }
        @Override public void onAdClose(AdInfo info, int position) { onAdClosed(info, position); }
        @Override public void onAdDismissed(AdInfo info, int position) { onAdClosed(info, position); }
        @Override public void onRewarded(AdInfo info, int position) { onAdRewarded(info, position); }
        @Override public void onAdReward(AdInfo info, int position) { onAdRewarded(info, position); }
        @Override public void onUserRewarded(AdInfo info, int position) { onAdRewarded(info, position); }
        @Override public void onShowFailed(AdInfo info, int position) { onAdFailed(info, position); }
        @Override public void onAdError(AdInfo info, int position) { onAdFailed(info, position); }
        @Override public void onAdDisplayFailed(AdInfo info, int position) { onAdFailed(info, position); }
    };

    /**
     * 构造实例
     */
    public BaseShowStrategy(BaseAdResult result) {
        // result must be non-null because its ad info is read right away; adInfo keeps the
        // reference returned here and does not follow later changes to the result.
        this.result = result;
        adInfo = result.getAdInfo();
    }

    /**
     * Hook for work after display; subclasses in this package either record a show time and a
     * statistics event or do nothing.
     */
    public abstract void onShow();

    /**
     * Returns whether the ad was shown or bound; the result parameter carries the loaded ad data
     * and is distinct from the result field.
     */
    public abstract boolean show(ViewGroup parent, AdDataResult<AdData> result);

    /**
     * 获取策略重要标识
     */
    public String getStrategyKey() {
        // For example, place id home and ad id a1 give home_a1; adInfo must be non-null here.
        return adInfo.getPlaceId() + "_" + adInfo.getAdId();
    }
}
