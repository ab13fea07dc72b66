// Stand-in for the Appnext SDK: BannerListener.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    /** The banner loaded; the argument is its placement id. */
    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError error) {
    }
}
