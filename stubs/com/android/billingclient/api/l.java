package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library's listener of purchase flow results. */
public interface l {
    void a(h billingResult, List<j> purchases);
}
