// Stand-in for the Google Mobile Ads SDK: AdSize.
package com.google.android.gms.ads;

public class AdSize {
    /** The smart banner: full width, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
