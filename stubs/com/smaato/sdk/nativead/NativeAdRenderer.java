// Stand-in for Smaato SDK: renderer of a loaded native ad (nothing in the app renders it).
package com.smaato.sdk.nativead;

public class NativeAdRenderer {

    NativeAdRenderer() {
    }
}
