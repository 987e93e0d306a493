// Stand-in for Google Play Billing: the obfuscated name "h_2" of BillingResult, as ui/main/MainActivity's
// product-details listener (q_2) sees it. BillingResult extends it.
package com.android.billingclient.api;

public abstract class h_2 {
}
