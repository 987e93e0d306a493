// Stand-in for Batmobi (etap) SDK: ad listener.
package com.etap;

public interface IAdListener {
    void onAdShowed();

    void onAdClosed();

    void onAdClicked();

    void onAdError(AdError adError);

    void onAdLoadFinish(Object ad);
}
