// Stand-in for the Google Mobile Ads SDK: AdRequest and its builder. The stand-in answers every
// request alike, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
