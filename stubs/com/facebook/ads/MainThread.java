// Stand-in for Facebook Audience Network SDK: posts the stand-in's callbacks to the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
