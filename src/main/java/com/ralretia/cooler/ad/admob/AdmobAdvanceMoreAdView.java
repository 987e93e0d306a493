/*
 * Shows an AdMob native ad on the result and more pages. onBindData inflates the layout into this
 * view, fills the title, body and action texts from the ad, and then hands the ad to the
 * NativeAdView so the SDK can track it.
 */
package com.ralretia.cooler.ad.admob;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.library.ad.core.AbstractAdView;
import com.ralretia.cooler.R;

/**
 * AdMob 原生广告视图（结果页、更多页）；点击由 SDK 经请求的监听回报
 */
public class AdmobAdvanceMoreAdView extends AbstractAdView<NativeAd> {

    public AdmobAdvanceMoreAdView(Context context) {
        super(context, "AM");
    }

    @Override
    public int[] layoutIds() {
        return new int[]{R.layout.ad_admob_more_native};
    }

    @Override
    public void onBindData(@NonNull NativeAd nativeAd) {
        // Inflates into this view itself, so the views looked up below are children of this
        // object.
        inflate(getContext(), getLayoutId(), this);
        TextView title = getView(R.id.native_more_title);
        TextView body = getView(R.id.native_more_body);
        TextView action = getView(R.id.native_more_action);
        title.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        action.setText(nativeAd.getCallToAction());
        // An ad with no call-to-action text hides the button entirely instead of showing an empty
        // one.
        action.setVisibility(TextUtils.isEmpty(nativeAd.getCallToAction()) ? GONE : VISIBLE);
        NativeAdView adView = getView(R.id.native_more_ad_view);
        // Has to come after the texts are set, because this binds the ad to the container that
        // holds them.
        adView.setNativeAd(nativeAd);
    }
}
