package com.google.android.gms.ads;

/** Stand-in for the ads library's listener. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
