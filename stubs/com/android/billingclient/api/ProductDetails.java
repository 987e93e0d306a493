// Stand-in for Google Play Billing (com.android.billingclient.api.ProductDetails): one product of the
// stand-in catalogue (billing-catalogue.json): its id and, for subscriptions, the offers with their pricing
// phases. Offer tokens are "<productId>:<offer index>".
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails extends p_2 {

    private final String productId;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(JSONObject entry) throws JSONException {
        productId = entry.getString("productId");
        JSONArray offers = entry.optJSONArray("offers");
        if (offers == null) {
            subscriptionOfferDetails = null;
        } else {
            subscriptionOfferDetails = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                // Play Billing reads each offer token from the offer's own JSON, whereas here the
                // token is built from the product id and the offer's position in the catalogue
                // entry.
                subscriptionOfferDetails.add(new SubscriptionOfferDetails(productId + ":" + i, offers.getJSONObject(i)));
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    /** The subscription offers; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {

        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, JSONObject offer) throws JSONException {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(offer.getJSONArray("pricingPhases"));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {

        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) {
                pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {

        private final String formattedPrice;
        private final String billingPeriod;

        PricingPhase(JSONObject phase) throws JSONException {
            formattedPrice = phase.getString("formattedPrice");
            billingPeriod = phase.getString("billingPeriod");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
