// Stand-in for Pangle (TTAd) SDK: legacy native ad type and its interaction listener (no request of the
// app delivers one; the types let ad/pangle/TTAdNativeView compile).
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public interface TTNativeAd {

    Bitmap getAdLogo();

    int getImageMode();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
