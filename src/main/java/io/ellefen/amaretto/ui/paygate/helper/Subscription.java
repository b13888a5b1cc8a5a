package io.ellefen.amaretto.ui.paygate.helper;

/**
 * One store product of the pay gate; the price stays null until the store has been asked.
 */
public class Subscription {

    private final String sku;
    private String price;

    public Subscription(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
