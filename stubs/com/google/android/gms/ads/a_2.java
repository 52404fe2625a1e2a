package com.google.android.gms.ads;

/** Stand-in for the ads library's listener: a() loaded, a(errorCode) failed, b() closed. */
public class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
