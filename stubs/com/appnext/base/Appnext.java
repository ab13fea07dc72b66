// Stand-in for the Appnext SDK: its ads are not rebuilt. Every load answers no-fill on the main
// looper unless a test sets fill, when it answers loaded with a placeholder.
package com.appnext.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialisation, the network's test switch and the posting its stand-ins share.
 */
public class Appnext {
    /** Set by a test to make every later load of this network answer loaded. */
    public static boolean fill = false;

    /** Initialises the SDK: nothing to do here. */
    public static void init(Context context) {
    }

    /** Posts r to the main looper. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
