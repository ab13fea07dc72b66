// Stand-in for the Appnext SDK: Interstitial. A load answers no-fill unless Appnext.fill is set;
// it shows only when loaded, and each show is counted in shown.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdError;

public class Interstitial {
    /** How many interstitials of this network have been shown. */
    public static int shown = 0;

    private OnAdError onAdError;
    private boolean loaded;
    private boolean backButtonCanClose;

    public Interstitial(Context context, String placementId) {
    }

    public void setBackButtonCanClose(boolean canClose) {
        backButtonCanClose = canClose;
    }

    public boolean isBackButtonCanClose() {
        return backButtonCanClose;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void loadAd() {
        loaded = false;
        final boolean fill = Appnext.fill;
        Appnext.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (!fill && onAdError != null) {
                    onAdError.adError(AppnextError.NO_ADS);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; nothing happens when none is loaded. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown++;
    }
}
