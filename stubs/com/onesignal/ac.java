// Stand-in for the OneSignal push SDK: OSNotificationOpenResult, the notification opened (a) and
// the action taken (b).
package com.onesignal;

import org.json.JSONObject;

public class ac {
    /** The opened notification. */
    public final Notification a;
    /** The action taken. */
    public final ab b;

    ac(Notification notification, ab action) {
        a = notification;
        b = action;
    }

    /** OSNotification: its payload is d. */
    public static class Notification {
        public final Payload d;

        Notification(Payload payload) {
            d = payload;
        }
    }

    /** OSNotificationPayload: f is the additional data, k the launch URL. */
    public static class Payload {
        public final JSONObject f;
        public final String k;

        Payload(JSONObject additionalData, String launchUrl) {
            f = additionalData;
            k = launchUrl;
        }
    }
}
