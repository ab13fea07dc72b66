// Stand-in for the Facebook Audience Network SDK: its ads are not rebuilt. Every load answers
// no-fill on the main looper unless a test sets fill, when it answers loaded with a placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The network's test switch and the helpers its stand-ins share.
 */
public class AdSettings {
    /** Set by a test to make every later load of this network answer loaded. */
    public static boolean fill = false;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static AdError noFill() {
        return new AdError("No fill");
    }

    /** A plain gray box with a short label, heightDp tall (0: wrap content). */
    static TextView placeholder(Context context, String label, int heightDp) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        if (heightDp > 0) {
            view.setHeight((int) (heightDp * context.getResources().getDisplayMetrics().density));
        }
        return view;
    }
}
