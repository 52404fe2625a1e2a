package com.android.billingclient.api;

/** Stand-in for the billing library's product details; with no store there is no price to tell. */
public class SkuDetails {

    private final String sku;

    /**
     * Takes the product id itself, unlike the billing library's SkuDetails, which parses a JSON
     * string here.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }
}
