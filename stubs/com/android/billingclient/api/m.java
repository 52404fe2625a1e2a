package com.android.billingclient.api;

/** Stand-in for the billing library's product details; with no store there is no price to tell. */
public class m {

    private final String sku;

    m(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }

    public String c() {
        return "";
    }
}
