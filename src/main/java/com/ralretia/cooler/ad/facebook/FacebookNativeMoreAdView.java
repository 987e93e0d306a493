/*
 * Shows an Audience Network native ad on the gift, result and more pages. onBindData inflates the
 * layout into this view, fills the headline, body and action texts, and then registers the
 * container so the SDK handles impressions and clicks.
 */
package com.ralretia.cooler.ad.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.ads.NativeAd;
import com.library.ad.core.AbstractAdView;
import com.ralretia.cooler.R;

/**
 * Facebook 原生广告视图（礼盒页、结果页、更多页）；点击由 SDK 经请求的监听回报
 */
public class FacebookNativeMoreAdView extends AbstractAdView<NativeAd> {

    public FacebookNativeMoreAdView(Context context) {
        super(context, "FB");
    }

    @Override
    public int[] layoutIds() {
        return new int[]{R.layout.ad_facebook_more_native};
    }

    @Override
    public void onBindData(@NonNull NativeAd nativeAd) {
        // Inflates into this view itself, so the lookups that follow find children of this object.
        inflate(getContext(), getLayoutId(), this);
        TextView title = getView(R.id.native_more_title);
        TextView body = getView(R.id.native_more_body);
        TextView action = getView(R.id.native_more_action);
        title.setText(nativeAd.getAdHeadline());
        body.setText(nativeAd.getAdBodyText());
        action.setText(nativeAd.getAdCallToAction());
        // An empty call-to-action hides the button instead of leaving a blank label.
        action.setVisibility(TextUtils.isEmpty(nativeAd.getAdCallToAction()) ? GONE : VISIBLE);
        // Comes last so that the container already holds the filled texts when it is registered
        // for interaction.
        nativeAd.registerViewForInteraction(getView(R.id.native_more_ad_view));
    }
}
