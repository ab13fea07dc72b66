// Stand-in for Google Analytics (play-services-analytics): Tracker. Nothing is sent anywhere; the
// tracker records the screen names and hits it is given, for a test to read, each hit with the
// tracking id of the configuration it was made from ("&tid").
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** The screen names set, in order. */
    public final List<String> screenNames = new ArrayList<>();
    /** The hits sent, in order, each with the screen name current when it was sent ("&cd"). */
    public final List<Map<String, String>> hits = new ArrayList<>();

    private String screenName;
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the current screen name. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
        screenNames.add(screenName);
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null && !sent.containsKey("&cd")) {
            sent.put("&cd", screenName);
        }
        if (trackingId != null) {
            sent.put("&tid", trackingId);
        }
        hits.add(sent);
    }
}
