// Stand-in for the Facebook Audience Network SDK: InterstitialAd. A load answers no-fill unless
// AdSettings.fill is set; it shows only when loaded, and each show is counted in shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /** How many interstitials of this network have been shown. */
    public static int shown = 0;

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener; it gets the answer of a load started before or after. */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is posted to the main looper. */
    public void loadAd() {
        loaded = false;
        final boolean fill = AdSettings.fill;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdSettings.noFill());
                }
            }
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; false when none is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shown++;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
