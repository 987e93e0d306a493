// Stand-in for the Facebook SDK core: isInitialized() answers whether the SDK is initialised;
// the stand-in needs no initialisation, so it is always true.
package com.facebook;

public class FacebookSdk {

    public static boolean isInitialized() {
        return true;
    }
}
