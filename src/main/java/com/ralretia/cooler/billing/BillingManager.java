/*
 * Wraps a Play Billing client for three subscription products. The constructor starts the
 * connection right away, and setup, query and purchase results reach one BillingListener. Most
 * events go out under two names each, both called in turn, so callers can override whichever one
 * they use. Product queries update BillingManager2's availability flag, and purchase queries
 * update its persisted subscribed flag. launchBillingFlow needs an activity, either given in the
 * constructor or through attach.
 */
package com.ralretia.cooler.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralretia.cooler.common.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订阅商品的 Play Billing 连接: 连接, 查询订阅商品, 发起订阅, 查询已购订阅.
 * 每个事件都以 BillingListener 的所有名字发出.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    private static final String[] SUBS_IDS = {"subs_cooler_one_monthly", "subs_cooler_three_monthly", "subs_cooler_one_yearly"};

    /**
     * 调用方各自实现自己用到的名字
     */
    public interface BillingListener {

        /**
         * 连接完成
         */
        default void onBillingReady() {
        }

        /**
         * 连接完成
         */
        default void onSetupFinished() {
        }

        /**
         * 购买结果(非空列表)
         */
        default void onPurchasesUpdated(List<Purchase> purchases) {
        }

        /**
         * 购买结果(非空列表)
         */
        default void onPurchasesResult(List<Purchase> purchases) {
        }

        /**
         * 每一个购买
         */
        default void onPurchaseResult(String sku, int purchaseState) {
        }

        /**
         * 连接失败, 查询失败, 或购买流程没有购买
         */
        default void onBillingError(String errorMessage, int responseCode) {
        }
    }

    private final BillingClient billingClient;
    private final BillingListener listener;
    private Activity activity;

    /**
     * Calls the context constructor first, which also starts connecting, and then stores the
     * activity for purchase flows.
     */
    public BillingManager(Activity activity, BillingListener listener) {
        this((Context) activity, listener);
        this.activity = activity;
    }

    BillingManager(Context context, BillingListener listener) {
        this.listener = listener;
        // enablePendingPurchases is set, so pending purchases can be returned. queryPurchases does
        // not count them as subscribed.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Logger2.logVerbose(TAG, "onBillingSetupFinished " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both ready names fire, in this order, so a listener that overrides both runs
                    // twice.
                    BillingManager.this.listener.onBillingReady();
                    BillingManager.this.listener.onSetupFinished();
                } else {
                    BillingManager.this.listener.onBillingError(billingResult.getDebugMessage(), billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reports the disconnect as an error; nothing here reconnects, so a new manager is
                // needed to reconnect.
                BillingManager.this.listener.onBillingError("billing service disconnected",
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

    /**
     * 更换发起购买流程的 Activity
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * 查询三个订阅商品; 商店返回了商品即可订阅 (q_2 也是 ProductDetailsResponseListener)
     */
    public void queryProductDetails(final ProductDetailsResponseListener responseListener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : SUBS_IDS) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Updated only on an OK response. An empty product list marks subscribing as
                    // unavailable, while a failed query leaves the previous value.
                    BillingManager2.setBillingAvailable(!list.isEmpty());
                }
                // The caller's listener is called whatever the response code is, so it has to
                // check billingResult itself.
                responseListener.onProductDetailsResponse(billingResult, list);
            }
        });
    }

    /**
     * 以 offerIndex 指定的优惠发起订阅
     */
    public void launchBillingFlow(ProductDetails productDetails, Activity activity, int offerIndex) {
        attach(activity);
        // offerIndex must be a valid position in the product's offer list, or the get call throws.
        String offerToken = productDetails.getSubscriptionOfferDetails().get(offerIndex).getOfferToken();
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams))
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(this.activity, flowParams);
        // OK only means the purchase screen was launched; the purchase result arrives later in
        // onPurchasesUpdated.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError(billingResult.getDebugMessage(), billingResult.getResponseCode());
        }
    }

    /**
     * 查询已购订阅, 以其刷新付费状态; 有购买时发出购买事件
     */
    public void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onBillingError(billingResult.getDebugMessage(), billingResult.getResponseCode());
                    return;
                }
                // Any single PURCHASED subscription is enough. An empty list, or only pending
                // purchases, stores false.
                boolean subscribed = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        subscribed = true;
                    }
                }
                BillingManager2.setSubscribed(subscribed);
                // The subscribed flag is stored before the check, so even an empty result
                // overwrites the saved value.
                if (!purchases.isEmpty()) {
                    dispatchPurchases(purchases);
                }
            }
        });
    }

    /**
     * 购买流程的结果
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        Logger2.logVerbose(TAG, "onPurchasesUpdated " + billingResult.getResponseCode());
        // An OK result with a null or empty list is also reported as an error, as is every other
        // response code, including a cancelled flow.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty()) {
            dispatchPurchases(purchases);
        } else {
            listener.onBillingError(billingResult.getDebugMessage(), billingResult.getResponseCode());
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }

    /**
     * Sends one onPurchaseResult per purchase with its first sku, then the whole list under both
     * list names.
     */
    private void dispatchPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            listener.onPurchaseResult(purchase.getSkus().get(0), purchase.getPurchaseState());
        }
        listener.onPurchasesUpdated(purchases);
        listener.onPurchasesResult(purchases);
    }
}
