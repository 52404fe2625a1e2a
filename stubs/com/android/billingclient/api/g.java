package com.android.billingclient.api;

/** Stand-in for the billing library's purchase flow parameters. */
public class g {

    public static a_2 j() {
        return new a_2();
    }

    public static class a_2 {
        public a_2 a(m skuDetails) {
            return this;
        }

        public g a() {
            return new g();
        }
    }
}
