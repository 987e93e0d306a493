/*
 * Base for native ad views that inflate one of several layouts and find their children by resource
 * name. A subclass supplies layoutIds(), and getLayoutId() picks one using the layoutIndex from
 * the parent class. The *Id() helpers resolve fixed child names to ids, so a layout only has to
 * use those names. Images are loaded through Glide into the views found.
 */
package com.library.ad.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 从布局资源填充自身的原生广告视图：layoutIds() 给出可选布局，按布局序号取用；控件 id 可按资源名查找。
 */
public abstract class AbstractAdView<T> extends AdViewCheckable<T> {
    protected Context mContext;
    protected final String platform;

    public AbstractAdView(Context context, String platform) {
        super(context);
        this.mContext = context;
        this.platform = platform;
    }

    public AbstractAdView(Context context, String platform, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.platform = platform;
    }

    public abstract int[] layoutIds();

    /**
     * @return 按布局序号选出的布局，序号越界时取第一个
     */
    public int getLayoutId() {
        int[] ids = layoutIds();
        // An out-of-range index falls back to the first layout: with two layouts and layoutIndex
        // 5, ids[0] is used. layoutIds() must therefore return at least one id.
        return layoutIndex >= 0 && layoutIndex < ids.length ? ids[layoutIndex] : ids[0];
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The cast is unchecked, so a wrong V shows up as a ClassCastException at the caller's
        // assignment.
        return (V) findViewById(id);
    }

    /**
     * @return 名为 name 的控件 id，没有时为 0
     */
    public int getIdByStr(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public int imageId() {
        return getIdByStr("ad_image");
    }

    public int imageContainerId() {
        return getIdByStr("ad_image_container");
    }

    public int iconId() {
        return getIdByStr("ad_icon");
    }

    public int titleId() {
        return getIdByStr("ad_title");
    }

    public int bodyId() {
        return getIdByStr("ad_body");
    }

    public int buttonId() {
        return getIdByStr("ad_button");
    }

    public void loadBigImage(ImageView imageView, String url) {
        if (imageView != null && url != null) {
            Glide.with(mContext).load(url).into(imageView);
        }
    }

    public void loadIconImage(ImageView imageView, String url) {
        // Icons go through the same null-checked Glide path as big images.
        loadBigImage(imageView, url);
    }
}
