// Stand-in for the Google Mobile Ads SDK: AdRequest and its builder. The stand-in answers every
// request alike, so a request carries nothing.
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        /** Adds a test device id. */
        public a_2 b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
