// Stand-in for the OneSignal push SDK: OSNotificationPayload, a notification's additional data and
// launch URL.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final JSONObject additionalData;
    public final String launchURL;

    OSNotificationPayload(JSONObject additionalData, String launchURL) {
        this.additionalData = additionalData;
        this.launchURL = launchURL;
    }
}
