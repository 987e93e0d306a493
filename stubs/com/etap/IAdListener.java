// Stand-in for Batmobi (etap) SDK: ad listener under the names the app implements (c = failed, d = loaded).
package com.etap;

public interface IAdListener {
    void onAdShowed();

    void onAdClosed();

    void onAdClicked();

    void c(AdError adError);

    void d(Object ad);
}
