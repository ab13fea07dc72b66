// Stand-in for the Appnext SDK: BannerSize, with each size's height.
package com.appnext.banners;

public enum BannerSize {
    BANNER(50), LARGE_BANNER(100), MEDIUM_RECTANGLE(250);

    final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
