// Stand-in for the Facebook Audience Network SDK: AdSize of a banner.
package com.facebook.ads;

public class f {
    /** The 50dp high banner. */
    public static final f c = new f(50);

    final int heightDp;

    private f(int heightDp) {
        this.heightDp = heightDp;
    }
}
