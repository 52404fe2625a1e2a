package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads library's entry point: there is no ad service to initialise. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
