// Stand-in for Google Play Billing: the obfuscated name "q_2" of ProductDetailsResponseListener with its
// callback "a". It is a ProductDetailsResponseListener, so one product-details answer serves both kinds.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public interface q_2 extends ProductDetailsResponseListener {

    void a(h_2 billingResult, List<p_2> productDetailsList);

    @Override
    default void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        a(billingResult, new ArrayList<p_2>(productDetailsList));
    }
}
