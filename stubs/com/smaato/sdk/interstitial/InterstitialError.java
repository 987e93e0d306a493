// Stand-in for Smaato SDK: interstitial show error (type only; the placeholder never fails).
package com.smaato.sdk.interstitial;

public class InterstitialError {
}
