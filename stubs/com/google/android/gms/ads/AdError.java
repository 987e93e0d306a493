// Stand-in for Google Mobile Ads SDK: error type passed to failure callbacks (the placeholders never fail).
package com.google.android.gms.ads;

public class AdError {
}
