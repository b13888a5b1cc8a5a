package io.ellefen.amaretto.util.billing_util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store owns, read from the store's purchase JSON.
 */
public class Purchase {

    private final String sku;

    public Purchase(String json) throws JSONException {
        sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
