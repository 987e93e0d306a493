// Stand-in for Smaato SDK: interstitial load error (the placeholder never fails).
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {
}
