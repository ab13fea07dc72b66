// Stand-in for the Google Mobile Ads SDK: InterstitialAd. A load answers no-fill unless i.fill is
// set; it shows only when loaded, and each show is counted in shown.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    /** How many interstitials of this network have been shown. */
    public static int shown = 0;

    private a_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener; it gets the answer of a load started before or after. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void a(c_2 request) {
        loaded = false;
        final boolean fill = i.fill;
        i.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.b();
                } else {
                    listener.a(i.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; nothing happens when none is loaded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown++;
        if (listener != null) {
            listener.e();
        }
    }
}
