// Stand-in for AdColony SDK: configure logs and keeps the application for the placeholders; requestAdView
// and requestInterstitial deliver placeholders through onRequestFilled (posted). Nothing is contacted.
package com.adcolony.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class AdColony {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;

    public static boolean configure(Application application, String appId, String... zoneIds) {
        Log.d("AdColony", "configure " + appId + " zones " + Arrays.toString(zoneIds));
        context = application;
        return true;
    }

    /** Returns false (and requests nothing) before configure, as the SDK does. */
    public static boolean requestAdView(String zoneId, final AdColonyAdViewListener listener, AdColonyAdSize adSize) {
        if (context == null) {
            return false;
        }
        final AdColonyAdView adView = new AdColonyAdView(context, listener);
        MAIN.post(() -> listener.onRequestFilled(adView));
        return true;
    }

    /** Returns false (and requests nothing) before configure, as the SDK does. */
    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        if (context == null) {
            return false;
        }
        final AdColonyInterstitial interstitial = new AdColonyInterstitial(listener);
        MAIN.post(() -> listener.onRequestFilled(interstitial));
        return true;
    }
}
