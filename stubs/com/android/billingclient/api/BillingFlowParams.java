// Stand-in for Google Play Billing (com.android.billingclient.api.BillingFlowParams): what a purchase flow is
// for, either one SkuDetails (older API) or ProductDetails with the chosen offer token.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {

    private final List<String> items;

    private BillingFlowParams(List<String> items) {
        this.items = items;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** What the flow is for, as log text: product ids (with the offer token). */
    List<String> getItems() {
        return items;
    }

    public static class Builder {

        private final List<String> items = new ArrayList<>();

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            items.add(skuDetails.getSku());
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            for (ProductDetailsParams params : productDetailsParamsList) {
                items.add(params.productDetails.getProductId() + " (offer " + params.offerToken + ")");
            }
            return this;
        }

        /**
         * Builds even when no product was set, while the library's build() throws when no product
         * details are given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(items);
        }
    }

    public static class ProductDetailsParams {

        private final ProductDetails productDetails;
        private final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {

            private ProductDetails productDetails;
            private String offerToken;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
