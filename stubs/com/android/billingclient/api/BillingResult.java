package com.android.billingclient.api;

/** Stand-in for the billing library's result: a response code of 0 means OK and 1 cancelled by the user. */
public class BillingResult {

    /**
     * Only a code is held here, whereas the library's result also carries a debug message.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
