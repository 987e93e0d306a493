// Stand-in for Pangle (PAG) SDK: assets of a native ad — placeholder title "Ad", an "Ad" media view, no icon
// url, an empty logo view.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class PAGNativeAdData {

    private final PAGMediaView mediaView;
    private final ImageView adLogoView;

    PAGNativeAdData(Context context) {
        mediaView = new PAGMediaView(context);
        adLogoView = new ImageView(context);
    }

    public PAGMediaView getMediaView() {
        return mediaView;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public PAGImageItem getIcon() {
        return new PAGImageItem(null);
    }

    public String getButtonText() {
        return "";
    }

    public View getAdLogoView() {
        return adLogoView;
    }
}
