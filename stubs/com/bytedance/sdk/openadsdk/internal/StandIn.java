// Stand-in for Pangle (TTAd / PAG) SDK: shared plumbing of the placeholders — the application context kept
// by TTAdSdk.init, the main-looper poster and the "Ad" placeholder view.
package com.bytedance.sdk.openadsdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static Context context;

    private StandIn() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void addPlaceholder(FrameLayout parent) {
        TextView placeholder = new TextView(parent.getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        parent.addView(placeholder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
