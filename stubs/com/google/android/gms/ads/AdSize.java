// Stand-in for Google Mobile Ads SDK: banner size (the placeholder banner does not use it).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
