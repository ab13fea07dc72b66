// Stand-in for the Facebook Audience Network SDK: InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** The interstitial was shown. */
    void onInterstitialDisplayed(Ad ad);

    /** The interstitial was closed. */
    void onInterstitialDismissed(Ad ad);
}
