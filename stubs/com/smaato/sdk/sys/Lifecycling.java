// Stand-in for Smaato SDK: lifecycle owner a native ad is bound to.
package com.smaato.sdk.sys;

import android.app.Activity;

public final class Lifecycling {

    private Lifecycling() {
    }

    public static Lifecycling of(Activity activity) {
        return new Lifecycling();
    }
}
