/*
 * Base FrameLayout for native ad views that reports impressions and clicks to an AdListener2.
 * Callers set info, layout index, position and click views, then call bindAdData. Each layout pass
 * checks visibility, and the first time the view is on screen, onAdShown fires with this view's
 * position.
 */
package com.library.ad.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 原生广告视图的基类（由 ViewBindShowStrategy 经 (Context) 构造方法创建）。
 * bindAdData 绑定数据后，视图在屏幕上可见时（checkIsShow）回报一次展示，点击可点击控件时回报点击。
 */
public abstract class AdViewCheckable<T> extends FrameLayout {
    protected AdInfo adInfo;
    protected AdListener2 adListener;
    /**
     * layoutIndex is read by AbstractAdView.getLayoutId; position is passed to every listener
     * call.
     */
    protected int layoutIndex;
    protected int position;
    private int[] clickViews;
    private boolean showReported;

    public AdViewCheckable(Context context) {
        super(context);
    }

    public AdViewCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewCheckable<T> setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public AdViewCheckable<T> setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
        return this;
    }

    public AdViewCheckable<T> setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * @param clickViews 可点击的子控件 id，可为 null
     */
    public AdViewCheckable<T> setClickViews(int[] clickViews) {
        // Must be set before bindAdData, which reads it once to attach click listeners.
        this.clickViews = clickViews;
        return this;
    }

    /**
     * 绑定广告数据；设了可点击控件时点击接到这些控件上（否则由视图或平台 SDK 自己回报点击）。
     */
    public void bindAdData(T data, AdListener2 listener) {
        // The listener is stored before onBindData so the subclass can already report events while
        // binding.
        this.adListener = listener;
        onBindData(data);
        // Listeners are attached after onBindData, so child views created during binding are
        // found; ids not in the hierarchy are skipped.
        if (clickViews != null) {
            for (int id : clickViews) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClick();
                        }
                    });
                }
            }
        }
    }

    public abstract void onBindData(T data);

    /**
     * 回报点击。
     */
    public void onAdClick() {
        // Without a bound listener, clicks are dropped.
        if (adListener != null) {
            adListener.onAdClicked(adInfo, position);
        }
    }

    /**
     * 视图已在屏幕上可见时回报展示（只回报一次）。
     *
     * @return 是否已回报展示
     */
    public boolean checkIsShow() {
        // isShown needs this view and every ancestor to be visible, and getGlobalVisibleRect is
        // false when the view is fully clipped. showReported is never cleared here, so one view
        // reports at most one show.
        if (!showReported && isShown() && getGlobalVisibleRect(new Rect())) {
            showReported = true;
            if (adListener != null) {
                adListener.onAdShown(adInfo, position);
            }
        }
        return showReported;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        checkIsShow();
    }
}
