// Stand-in for Batmobi (etap) SDK: interstitial. The listener lives in the EtapBuild held by field `c`
// (the app replaces it there by reflection); show() fires that listener's onAdShowed then onAdClosed,
// without a real screen (posted).
package com.etap;

import android.os.Handler;
import android.os.Looper;

public class EtapInterstitial {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Core c = new Core();

    public void setAdListener(IAdListener adListener) {
        c.build.mAdListener = adListener;
    }

    public void show() {
        main.post(() -> {
            IAdListener listener = c.build.mAdListener;
            if (listener != null) {
                listener.onAdShowed();
                listener.onAdClosed();
            }
        });
    }

    static final class Core {
        final EtapBuild build = new EtapBuild();
    }
}
