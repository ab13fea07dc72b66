// Stand-in for Google Analytics: HitBuilders; only the screen-view builder is used.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
