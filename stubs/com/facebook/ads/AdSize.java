// Stand-in for the Facebook Audience Network SDK: AdSize of a banner.
package com.facebook.ads;

public class AdSize {
    /** The 50dp high banner. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
