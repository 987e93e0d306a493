// Stand-in for Google Mobile Ads SDK: MobileAds.initialize reports completion (posted), nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.FullScreenStandIn;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        FullScreenStandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
