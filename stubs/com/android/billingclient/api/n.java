package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library's product details query. */
public class n {

    final List<String> skus;

    private n(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus;

        public a_2 a(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public a_2 a(String skuType) {
            return this;
        }

        public n a() {
            return new n(skus);
        }
    }
}
