// Stand-in for Google Mobile Ads SDK: load error type (the placeholder loads never fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
