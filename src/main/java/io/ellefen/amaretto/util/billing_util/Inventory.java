package io.ellefen.amaretto.util.billing_util;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's owned purchases and the prices of the products asked for, by SKU.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, String> prices = new HashMap<>();

    /** Null when the store owns no purchase of sku. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The store's formatted price, null when it has none for sku. */
    public String getPrice(String sku) {
        return prices.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addPrice(String sku, String price) {
        prices.put(sku, price);
    }
}
