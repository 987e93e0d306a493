// Stand-in for Google Play Billing: the obfuscated name "p_2" of ProductDetails, as ui/main/MainActivity's
// product-details listener (q_2) sees it. ProductDetails extends it.
package com.android.billingclient.api;

public abstract class p_2 {
}
