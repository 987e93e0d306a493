// Stand-in for Pangle (PAG) SDK: media view of a native ad; the placeholder reads "Ad".
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.internal.StandIn;

public class PAGMediaView extends FrameLayout {

    public PAGMediaView(Context context) {
        super(context);
        StandIn.addPlaceholder(this);
    }
}
