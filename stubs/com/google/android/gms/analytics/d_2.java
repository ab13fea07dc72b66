// Stand-in for Google Analytics: GoogleAnalytics, the factory of trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class d_2 {
    private static d_2 instance;

    private d_2() {
    }

    /** The one instance of the process. */
    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** A new tracker for the configuration in the given XML resource. */
    public Tracker a(int configResId) {
        return new Tracker();
    }
}
