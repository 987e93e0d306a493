// Stand-in for AppLovin MAX SDK: native ad view; inflates the binder's layout into itself. The loader fills
// the placeholder assets (title "Ad").
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View.inflate(context, binder.layoutResourceId, this);
    }

    void renderPlaceholder() {
        setText(binder.titleTextViewId, "Ad");
        setText(binder.bodyTextViewId, "");
        setText(binder.advertiserTextViewId, "");
        setText(binder.callToActionButtonId, "");
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
