/*
 * Adapts the place-level loader it extends to container-named calls: one instance per place id,
 * showing into or loading into a FrameLayout.
 */
package com.library.ad;

import android.widget.FrameLayout;

/**
 * 页面内广告，即广告位加载器 AdLoader 的另一组名字（isReady 继承自 AdLoader）。
 */
public class InnerAppAd extends AdLoader {

    public InnerAppAd(String placeId) {
        super(placeId);
    }

    public void showInContainer(FrameLayout container) {
        show(container);
    }

    public void loadInContainer(FrameLayout container) {
        loadAndShow(container);
    }
}
