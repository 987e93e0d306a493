/*
 * Singleton that connects to Play Billing and refreshes both pieces of subscription state once the
 * connection is ready. init replaces any earlier BillingManager, and the ready callback triggers
 * the purchase query (subscribed flag) and the product query (availability flag). Both flags are
 * written inside BillingManager, so this class only logs the product count.
 */
package com.ralretia.cooler.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;

import java.util.List;

/**
 * 启动时连接商店, 以已购订阅刷新付费状态, 以订阅商品刷新是否可订阅(见 BillingManager2)
 */
public class BillingHelper {

    private static final String TAG = "BillingHelper";
    private static final BillingHelper instance = new BillingHelper();

    private BillingManager billingManager;

    public static BillingHelper getInstance() {
        return instance;
    }

    public void init() {
        // Ends the old client's connection so that repeated init calls do not leave two live
        // connections.
        if (billingManager != null) {
            billingManager.destroy();
        }
        // Passes the application context, so it uses the package-private constructor that has no
        // activity; this manager can query but has no activity to launch a purchase with.
        billingManager = new BillingManager(CoolerMasterApplication.getInstance(), new BillingManager.BillingListener() {
            @Override
            public void onBillingReady() {
                // Runs only after setup returns OK, because the client cannot serve queries before
                // it is connected.
                billingManager.queryPurchases();
                billingManager.queryProductDetails(new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                        Logger2.logVerbose(TAG, "subscription products: " + list.size());
                    }
                });
            }
        });
    }
}
