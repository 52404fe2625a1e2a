package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library's purchase; a state of 1 means purchased. */
public class j {

    private final String orderId;
    private final long purchaseTime;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;
    private final boolean autoRenewing;

    public j(String orderId, long purchaseTime, String purchaseToken, int purchaseState, boolean acknowledged,
             boolean autoRenewing) {
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.autoRenewing = autoRenewing;
    }

    public String a() {
        return orderId;
    }

    public long b() {
        return purchaseTime;
    }

    public String c() {
        return purchaseToken;
    }

    public int d() {
        return purchaseState;
    }

    public boolean e() {
        return acknowledged;
    }

    public boolean f() {
        return autoRenewing;
    }

    /** Stand-in for the result of listing the owned purchases. */
    public static class a_2 {
        private final h result;
        private final List<j> purchases;

        a_2(h result, List<j> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public h a() {
            return result;
        }

        public List<j> b() {
            return purchases;
        }
    }
}
