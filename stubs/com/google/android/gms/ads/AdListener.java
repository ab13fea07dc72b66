// Stand-in for the Google Mobile Ads SDK: AdListener; the stand-ins call onAdFailedToLoad,
// onAdLoaded and onAdOpened.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad failed to load, with its error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }
}
