package com.android.billingclient.api;

/** Stand-in for the billing library's result: a() is the response code, 0 meaning OK and 1 cancelled by the user. */
public class h {

    private final int responseCode;

    h(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
