// Stand-in for the Appnext SDK: NativeAdListener.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public class NativeAdListener {
    public void onAdLoaded(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError error) {
    }

    /** A registered view of the ad was clicked. */
    public void onAdClicked(NativeAd ad) {
    }

    /** The ad was put in its NativeAdView. */
    public void adImpression(NativeAd ad) {
    }
}
