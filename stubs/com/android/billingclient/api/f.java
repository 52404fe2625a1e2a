package com.android.billingclient.api;

/** Stand-in for the billing library's connection listener: a(result) set up, a() disconnected. */
public interface f {
    void a(h billingResult);

    void a();
}
