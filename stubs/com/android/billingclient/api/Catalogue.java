// Stand-in for Google Play Billing: the store's product catalogue, read once from billing-catalogue.json at
// the root of the class path (a list of entries: productId, type "subs"/"inapp", title, and either "price"
// (in-app) or "offers" with "pricingPhases" of formattedPrice and billingPeriod (subscriptions)).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    private static final String RESOURCE = "/billing-catalogue.json";
    private static JSONArray entries;

    private Catalogue() {
    }

    private static synchronized JSONArray entries() {
        if (entries == null) {
            InputStream in = Catalogue.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    text.append(line).append('\n');
                }
                entries = new JSONArray(text.toString());
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
        }
        return entries;
    }

    /** The catalogue entry with this id and type, or null. */
    private static JSONObject find(String productId, String type) {
        JSONArray all = entries();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.optJSONObject(i);
            if (productId.equals(entry.optString("productId")) && type.equals(entry.optString("type"))) {
                return entry;
            }
        }
        return null;
    }

    /** The details of the products asked for that the catalogue lists, in the order asked. */
    static List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> result = new ArrayList<>();
        try {
            for (QueryProductDetailsParams.Product product : products) {
                JSONObject entry = find(product.getProductId(), product.getProductType());
                if (entry != null) {
                    result.add(new ProductDetails(entry));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad entry in " + RESOURCE, e);
        }
        return result;
    }

    /** The SkuDetails of the ids asked for that the catalogue lists with this type, in the order asked. */
    static List<SkuDetails> skuDetails(List<String> skus, String type) {
        List<SkuDetails> result = new ArrayList<>();
        try {
            for (String sku : skus) {
                JSONObject entry = find(sku, type);
                if (entry != null) {
                    result.add(new SkuDetails(entry.toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad entry in " + RESOURCE, e);
        }
        return result;
    }
}
