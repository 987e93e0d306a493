/*
 * Abstract base view that shows an EtapNative ad in a layout chosen by the subclass. onBindData
 * inflates that layout into this view and finds or creates the large image view. It then fills the
 * image, icon, title, body and button from the first ad in the list, and registers this view with
 * nativeAd for that ad. performClick reports the click through onAdClick before the normal click
 * handling. Subclasses supply buttonText, the label used when the ad has no call-to-action.
 */
package com.library.ad.strategy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.etap.Ad;
import com.etap.EtapNative;
import com.library.ad.core.AbstractAdView;

import ad.device.AnalyticsLogger;

import java.util.List;

public abstract class BatmobiNativeBaseAdView extends AbstractAdView<EtapNative> {
    public BatmobiNativeBaseAdView(Context context) {
        super(context, "BM");
    }


    @Override
    public boolean performClick() {
        onAdClick();
        return super.performClick();
    }

    @Override
    public void onBindData(@NonNull EtapNative nativeAd) {
        View.inflate(getContext(), getLayoutId(), this);
        ImageView imageView = getView(imageId());
        if (imageView == null) {
            // 布局中没有大图控件时，在图片容器中动态创建一个
            ViewGroup container = getView(imageContainerId());
            // With no container either, imageView stays null and is passed to loadBigImage as is.
            if (container != null) {
                imageView = new ImageView(mContext);
                // Full container width with content height, so the image spans the container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                container.addView(imageView, params);
            }
        }
        if (nativeAd.getAds() != null && nativeAd.getAds().size() > 0) {
            // Only the first ad in the list is shown.
            Ad ad = nativeAd.getAds().get(0);
            // Asks for 1200x627 creatives; the first is cast to String and handed to loadBigImage
            // as the image source.
            List creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
            if (creatives != null && creatives.size() > 0) {
                loadBigImage(imageView, (String) creatives.get(0));
            }
            ImageView icon = getView(iconId());
            loadIconImage(icon, ad.getIcon());

            TextView title = getView(titleId());
            TextView body = getView(bodyId());
            TextView button = getView(buttonId());
            if (title != null) {
                title.setText(ad.getName());
            }
            if (body != null) {
                body.setText(ad.getDescription());
            }
            if (button != null) {
                String cta = ad.getAdCallToAction();
                // A non-clickable button does not consume the touch, so the tap reaches this ad
                // view.
                button.setClickable(false);
                // A null or empty call-to-action falls back to the subclass's buttonText().
                if (!TextUtils.isEmpty(cta)) {
                    button.setText(cta);
                } else {
                    button.setText(buttonText());
                }
            }
            nativeAd.registerView(this, ad);
        } else {
            // With a null or empty ad list nothing is bound or registered; only a log line is
            // written.
            AnalyticsLogger.log("nativeAd is null");
        }
    }

    public abstract String buttonText();
}
