// Stand-in for Google Mobile Ads SDK: container of a native ad. setNativeAd reports an impression (posted);
// a click on the container reports onAdClicked.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.internal.FullScreenStandIn;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        final AdListener listener = nativeAd.getAdListener();
        if (listener == null) {
            return;
        }
        FullScreenStandIn.post(listener::onAdImpression);
        setOnClickListener(v -> FullScreenStandIn.post(listener::onAdClicked));
    }
}
