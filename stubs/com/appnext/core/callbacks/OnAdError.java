// Stand-in for the Appnext SDK: the error callback of an interstitial.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
