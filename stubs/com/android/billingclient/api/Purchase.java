package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's Purchase: c is its parsed purchase JSON ("purchaseState",
 * "acknowledged", "purchaseToken", ...), a() is getProducts().
 */
public class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike the library's Purchase(json, signature).
     */
    public Purchase(String originalJson) throws JSONException {
        this.c = new JSONObject(originalJson);
    }

    public List<String> a() {
        List<String> products = new ArrayList<>();
        JSONArray productIds = this.c.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.optString(i));
            }
        } else if (this.c.has("productId")) {
            products.add(this.c.optString("productId"));
        }
        return products;
    }
}
