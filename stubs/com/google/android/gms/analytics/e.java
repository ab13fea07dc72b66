// Stand-in for Google Analytics: HitBuilders; only the screen-view builder is used.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {
    /** ScreenViewBuilder. */
    public static class c_2 {
        private final Map<String, String> hit = new HashMap<>();

        public c_2() {
            hit.put("&t", "screenview");
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
