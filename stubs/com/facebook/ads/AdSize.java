// Stand-in for Facebook Audience Network SDK: banner size (the placeholder banner does not use it).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
