// Stand-in for the Facebook Audience Network SDK: InterstitialAdListener.
package com.facebook.ads;

public interface k extends d_2 {
    /** The interstitial was shown. */
    void d(a_2 ad);

    /** The interstitial was closed. */
    void e(a_2 ad);
}
