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
public class d {

    private static final List<j> owned = new ArrayList<>();
    private static j nextFlowPurchase;
    private static boolean subscriptionsSupported = true;

    private final l purchasesListener;

    private d(l purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static a a(Context context) {
        return new a();
    }

    public static class a {
        private l purchasesListener;

        public a a() {
            return this;
        }

        public a a(l purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public d b() {
            return new d(purchasesListener);
        }
    }

    /** Test's own call: the store starts over with nothing owned, flows unpaid and subscriptions supported. */
    public static void reset() {
        owned.clear();
        nextFlowPurchase = null;
        subscriptionsSupported = true;
    }

    /** Test's own call: the user owns this purchase. */
    public static void own(j purchase) {
        owned.add(purchase);
    }

    /** Test's own call: the next purchase flow completes with this purchase. */
    public static void completeNextFlow(j purchase) {
        nextFlowPurchase = purchase;
    }

    /** Test's own call: whether the subscriptions feature is supported. */
    public static void setSubscriptionsSupported(boolean supported) {
        subscriptionsSupported = supported;
    }

    public void a(f listener) {
        listener.a(new h(0));
    }

    public h a(String feature) {
        return new h(subscriptionsSupported ? 0 : -2);
    }

    public void a(n params, o listener) {
        List<m> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new m(sku));
        }
        listener.a(new h(0), details);
    }

    public h a(Activity activity, g params) {
        if (nextFlowPurchase == null) {
            purchasesListener.a(new h(1), null);
        } else {
            List<j> purchases = new ArrayList<>();
            purchases.add(nextFlowPurchase);
            owned.add(nextFlowPurchase);
            nextFlowPurchase = null;
            purchasesListener.a(new h(0), purchases);
        }
        return new h(0);
    }

    public j.a_2 b(String skuType) {
        return new j.a_2(new h(0), new ArrayList<>(owned));
    }

    public void a(a_2 params, b_2 listener) {
        for (j purchase : owned) {
            if (purchase.c().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        listener.a(new h(0));
    }
}
