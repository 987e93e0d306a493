// Stand-in for Google Play Billing (com.android.billingclient.api.BillingResult): response code and message.
package com.android.billingclient.api;

public final class BillingResult extends h_2 {

    private final int responseCode;
    private final String debugMessage;

    /**
     * Built only in this package; the library also offers BillingResult.newBuilder().
     */
    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
