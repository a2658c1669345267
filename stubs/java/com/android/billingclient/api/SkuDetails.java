// Stand-in for Google Play Billing (not served here): a product's details.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String title;

    SkuDetails(String sku, String price, String title) {
        this.sku = sku;
        this.price = price;
        this.title = title;
    }

    String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
