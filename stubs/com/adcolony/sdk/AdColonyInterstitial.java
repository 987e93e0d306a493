// Stand-in for AdColony SDK: interstitial. show() reports onOpened then onClosed to its listener without a
// real screen (posted); setListener replaces the listener given at request.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        AdColony.MAIN.post(() -> {
            if (listener != null) {
                listener.onOpened(this);
                listener.onClosed(this);
            }
        });
        return true;
    }
}
