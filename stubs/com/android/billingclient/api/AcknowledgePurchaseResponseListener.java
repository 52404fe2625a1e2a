package com.android.billingclient.api;

/** Stand-in for the billing library's listener of acknowledgements. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
