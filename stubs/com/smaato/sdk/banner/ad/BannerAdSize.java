// Stand-in for Smaato SDK: banner sizes (the placeholder banner does not use them).
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50
}
