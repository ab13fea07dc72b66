// Stand-in for the Google Mobile Ads SDK: AdListener; the stand-ins call a(int) and b().
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load, with its error code. */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void b() {
    }

    /** The ad was opened. */
    public void e() {
    }

    /** The ad was clicked. */
    public void f() {
    }
}
