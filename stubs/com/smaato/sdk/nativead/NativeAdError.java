// Stand-in for Smaato SDK: native load error (type only; the placeholder never fails).
package com.smaato.sdk.nativead;

public class NativeAdError {
}
