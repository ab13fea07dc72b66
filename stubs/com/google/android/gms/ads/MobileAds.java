// Stand-in for the Google Mobile Ads SDK (AdMob): its ads are not rebuilt. Every load answers
// no-fill on the main looper unless a test sets fill, when it answers loaded with a placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Initialisation, the network's test switch and the helpers its stand-ins share.
 */
public class MobileAds {
    /** Error code of a load that found no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    /** Set by a test to make every later load of this network answer loaded. */
    public static boolean fill = false;

    /** Initialises the SDK: nothing to do here. */
    public static void initialize(Context context, String appId) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain gray box with a short label, heightDp tall. */
    static TextView placeholder(Context context, String label, int heightDp) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setHeight((int) (heightDp * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
