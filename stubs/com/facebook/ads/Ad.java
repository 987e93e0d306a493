// Stand-in for Facebook Audience Network SDK: common type of the ads passed to the listeners.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
