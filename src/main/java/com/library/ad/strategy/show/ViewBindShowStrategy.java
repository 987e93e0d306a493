/*
 * Binds loaded ad data into custom views inside a container. show first validates the view class,
 * container and data through checkBindPreconditions. It then creates one view by reflection for
 * each non-null item, up to the show count, binds the item and adds the view to the container. If
 * the container ends with no children, it is hidden and a bind failure is reported; otherwise it
 * is made visible and a layout pass is queued.
 */
package com.library.ad.strategy.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.ad.core.AdDataResult;
import com.library.ad.core.AdViewCheckable;
import com.library.ad.core.BaseAdResult;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import ad.device.AnalyticsLogger;
import com.library.ad.AdManager;

public class ViewBindShowStrategy<AdData> extends BaseShowStrategy<AdData> {
    public ViewBindShowStrategy(BaseAdResult result) {
        super(result);
    }

    /**
     * Records no show time and no statistics event, unlike the other strategies in this package.
     */
    @Override
    public void onShow() {

    }

    @Override
    public boolean show(ViewGroup parent, AdDataResult<AdData> result) {
        if (!checkBindPreconditions(parent, result)) {
            return false;
        }

        // For example, a showCount of 3 with two items binds at most two, and a showCount of 0 or
        // less binds none; getAdDataList must be non-null here.
        final int length = Math.min(result.getShowCount(), result.getAdDataList().size());
        for (int i = 0; i < length; ++i) {
            AdData data = result.getAdDataList().get(i);
            // Null items are skipped but keep their index, so the list [a, null, c] gives views at
            // positions 0 and 2.
            if (data == null) {
                continue;
            }


            // this.result is the framework result field, not the data parameter that is also named
            // result; a new view is created for each item.
            AdViewCheckable<AdData> view = createViewInstance(this.result.getAdViewClass());
            if (view != null) {
                view.setAdInfo(this.result.getAdInfo())
                        .setLayoutIndex(this.result.getLayoutIndex())
                        .setPosition(i)
                        .setClickViews(this.result.getAdInfo().getClickViews())
                        .bindAdData(data, this.result.getAdListener());

                parent.addView(view);
                AnalyticsLogger.log("广告成功绑定到布局上", i, this.result.getPlatform(), this);
            } else {
                AnalyticsLogger.log("获取广告布局实例失败，无法显示广告", this.result.getTag(), this);
                // A failed view creation is reported per item, and the loop continues with the
                // next item.
                this.result.notifyBindViewFailed(this.result.getAdInfo(), BaseAdResult.BindViewCode.FAIL_INIT_AD_VIEW_CLASS);
            }
        }

        // Counts every child of the container, including any that were already present before this
        // call.
        if (parent.getChildCount() == 0) {
            AnalyticsLogger.log("绑定数据操作失败，隐藏广告容器", this.result.getTag());
            parent.setVisibility(View.GONE);
            this.result.notifyBindViewFailed(this.result.getAdInfo(), BaseAdResult.BindViewCode.FAIL_BIND_DATA);
            return false;
        }

        parent.setVisibility(View.VISIBLE);
        // Posting places the layout request on the container's message queue, so it runs after the
        // views are added and the visibility changes above.
        parent.post(new Runnable() {
            @Override
            public void run() {
                parent.requestLayout();
            }
        });

        return true;
    }

    /**
     * Collects every failing check before reporting, so a missing view class and a missing
     * container produce two callbacks in that order; returns true only when all three checks pass.
     */
    public boolean checkBindPreconditions(ViewGroup parent, AdDataResult<?> result) {
        List<BaseAdResult.BindViewCode> exceptions = new ArrayList<>();
        if (this.result.getAdViewClass() == null) {
            AnalyticsLogger.log("未设置广告布局类型，无法显示广告，#adViewClass(BaseAdView)", this.result.getTag(), this);
            exceptions.add(BaseAdResult.BindViewCode.NULL_AD_VIEW_CLASS);
        }

        if (parent == null) {
            AnalyticsLogger.log("未设置广告容器，无法显示广告", this.result.getTag(), this);
            exceptions.add(BaseAdResult.BindViewCode.NULL_AD_CONTAINER);
        }

        if (result == null) {
            AnalyticsLogger.log("无广告数据资源，无法显示广告", this.result.getTag(), this);
            exceptions.add(BaseAdResult.BindViewCode.NULL_AD_RESOURCE);
        }

        if (!exceptions.isEmpty()) {
            if (this.result.getBindViewListener() != null) {
                for (BaseAdResult.BindViewCode code : exceptions) {
                    this.result.getBindViewListener().onBindViewFailed(this.result.getAdInfo(), code);
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Needs a constructor that takes a single Context, which may be private because access is
     * forced; it receives the application context from AdManager. Any exception is logged and
     * yields null, which show reports as FAIL_INIT_AD_VIEW_CLASS.
     */
    public AdViewCheckable<AdData> createViewInstance(@NonNull Class<? extends AdViewCheckable<AdData>> clazz) {
        try {
            Constructor<? extends AdViewCheckable<AdData>> constructor = clazz.getDeclaredConstructor(Context.class);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            return constructor.newInstance(AdManager.getInstance().getApplicationContext());
        } catch (Exception e) {
            AnalyticsLogger.logError("获取广告布局实例异常", this.result.getTag(), e);
        }

        return null;
    }
}
