package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client: no store is reached. It connects at once, answers every purchase flow
 * unpaid and lists the subscriptions owned here. Only a test's own call on the static members below may own a
 * purchase, complete the next flow or make the subscriptions feature unsupported.
 */
public class BillingClient {

    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextFlowPurchase;
    private static boolean subscriptionsSupported = true;

    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener purchasesListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesListener);
        }
    }

    /** Test's own call: the store starts over with nothing owned, flows unpaid and subscriptions supported. */
    public static void reset() {
        owned.clear();
        nextFlowPurchase = null;
        subscriptionsSupported = true;
    }

    /** Test's own call: the user owns this purchase. */
    public static void own(Purchase purchase) {
        owned.add(purchase);
    }

    /** Test's own call: the next purchase flow completes with this purchase. */
    public static void completeNextFlow(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    /** Test's own call: whether the subscriptions feature is supported. */
    public static void setSubscriptionsSupported(boolean supported) {
        subscriptionsSupported = supported;
    }

    /**
     * Calls back at once on the caller's thread with OK, whereas the library's client binds to the
     * Play service and reports later.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(0));
    }

    public BillingResult isFeatureSupported(String feature) {
        // The feature argument is ignored; -2 is the library's feature-not-supported code.
        return new BillingResult(subscriptionsSupported ? 0 : -2);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (nextFlowPurchase == null) {
            // Reports synchronously with code 1, the library's user-cancelled code, and shows no
            // purchase screen.
            purchasesListener.onPurchasesUpdated(new BillingResult(1), null);
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(nextFlowPurchase);
            owned.add(nextFlowPurchase);
            nextFlowPurchase = null;
            purchasesListener.onPurchasesUpdated(new BillingResult(0), purchases);
        }
        return new BillingResult(0);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(0), new ArrayList<>(owned));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        // Reports OK even when no owned purchase matches the token.
        listener.onAcknowledgePurchaseResponse(new BillingResult(0));
    }
}
