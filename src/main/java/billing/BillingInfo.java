package billing;

import androidx.annotation.NonNull;

/**
 * Package name and version of the billing client library.
 */
public final class BillingInfo {

    /**
     * The SDK version.
     */
    @NonNull public static final String VERSION = "5.1.0";

    /**
     * The SDK package name.
     */
    @NonNull public static final String BILLING_PACKAGE = "com.android.billingclient";

}
