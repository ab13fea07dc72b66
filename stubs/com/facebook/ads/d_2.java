// Stand-in for the Facebook Audience Network SDK: AdListener.
package com.facebook.ads;

public interface d_2 {
    /** The ad loaded. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c_2 error);

    /** A registered view of the ad was clicked. */
    void b(a_2 ad);

    /** The ad was logged as seen. */
    void c(a_2 ad);
}
