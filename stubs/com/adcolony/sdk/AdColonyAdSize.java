// Stand-in for AdColony SDK: banner size (the placeholder banner does not use it).
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);

    public AdColonyAdSize(int width, int height) {
    }
}
