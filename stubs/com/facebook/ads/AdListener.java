// Stand-in for the Facebook Audience Network SDK: AdListener.
package com.facebook.ads;

public interface AdListener {
    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The ad failed to load. */
    void onError(Ad ad, AdError error);

    /** A registered view of the ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad was logged as seen. */
    void onLoggingImpression(Ad ad);
}
