// Stand-in for the Google Mobile Ads SDK: InterstitialAd. A load answers no-fill unless
// MobileAds.fill is set; it shows only when loaded, and each show is counted in shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** How many interstitials of this network have been shown. */
    public static int shown = 0;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener; it gets the answer of a load started before or after. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void loadAd(AdRequest request) {
        loaded = false;
        final boolean fill = MobileAds.fill;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; nothing happens when none is loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown++;
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
