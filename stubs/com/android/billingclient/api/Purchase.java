package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library's purchase; a state of 1 means purchased. */
public class Purchase {

    private final String orderId;
    private final long purchaseTime;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;
    private final boolean autoRenewing;

    /**
     * Built from plain fields, whereas the library's Purchase parses the store's JSON and
     * signature; acknowledged is left writable so that BillingClient can set it.
     */
    public Purchase(String orderId, long purchaseTime, String purchaseToken, int purchaseState, boolean acknowledged,
                    boolean autoRenewing) {
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.autoRenewing = autoRenewing;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /** Stand-in for the result of listing the owned purchases. */
    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return result;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
