// Stand-in for the Facebook Audience Network SDK: InterstitialAd. A load answers no-fill unless
// AdSettings.fill is set; it shows only when loaded, and each show is counted in shown.
package com.facebook.ads;

import android.content.Context;

public class i implements a_2 {
    /** How many interstitials of this network have been shown. */
    public static int shown = 0;

    private k listener;
    private boolean loaded;

    public i(Context context, String placementId) {
    }

    /** Sets the listener; it gets the answer of a load started before or after. */
    public void a(k listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is posted to the main looper. */
    public void a() {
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
                    listener.a(i.this);
                } else {
                    listener.a(i.this, AdSettings.noFill());
                }
            }
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad; false when none is loaded. */
    public boolean c() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shown++;
        if (listener != null) {
            listener.d(this);
        }
        return true;
    }
}
