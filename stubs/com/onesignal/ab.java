// Stand-in for the OneSignal push SDK: OSNotificationAction, what the user did with a notification.
package com.onesignal;

public class ab {
    /** ActionType. */
    public enum a_2 { Opened, ActionTaken }

    /** The action type. */
    public a_2 a;

    ab(a_2 type) {
        a = type;
    }
}
