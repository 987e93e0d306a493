// Stand-in for Pangle (TTAd) SDK: init keeps the application context for the placeholder ads and reports
// success() (posted); nothing is contacted.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.internal.StandIn;

public class TTAdSdk {

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        StandIn.context = context.getApplicationContext();
        StandIn.post(callback::success);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
