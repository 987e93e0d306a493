// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient), both the SkuDetails API and
// the ProductDetails API. It answers unpaid: the connection succeeds, there are no purchases, product details
// come from the catalogue file billing-catalogue.json (Catalogue), every purchase flow ends with
// USER_CANCELED and no purchase, and consuming finds nothing (ITEM_NOT_OWNED). All answers are posted to the
// main thread; nothing goes over the network.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final String TAG = "BillingClientStub";

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected, unlike the library, whose
     * connection can fail or drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        Log.d(TAG, "startConnection");
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        Log.d(TAG, "endConnection");
        ready = false;
    }

    /** Owned purchases of a type (older API, synchronous): none. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.d(TAG, "queryPurchases " + skuType + ": none");
        return new Purchase.PurchasesResult(new ArrayList<Purchase>());
    }

    /** Owned purchases of a type: none. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        Log.d(TAG, "queryPurchasesAsync " + params.getProductType() + ": none");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = Catalogue.skuDetails(params.getSkusList(), params.getSkuType());
        Log.d(TAG, "querySkuDetailsAsync " + params.getSkusList() + ": " + details.size() + " found");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = Catalogue.productDetails(params.getProductList());
        Log.d(TAG, "queryProductDetailsAsync: " + details.size() + " found");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Starts a purchase flow: the flow opens and the user leaves it without buying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d(TAG, "launchBillingFlow " + params.getItems() + ": user canceled");
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        // Returns OK without checking isReady, while the library answers SERVICE_DISCONNECTED when
        // not connected.
        return result(BillingResponseCode.OK, "");
    }

    /** Consumes a purchase: nothing is owned. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Log.d(TAG, "consumeAsync " + params.getPurchaseToken() + ": item not owned");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"),
                        params.getPurchaseToken());
            }
        });
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener, while the library's build() throws IllegalArgumentException
         * without one; here the answer posted by launchBillingFlow would then call into null.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Lists only some of the library's response codes, each with the library's value.
     */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
