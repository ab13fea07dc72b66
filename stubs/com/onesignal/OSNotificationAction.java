// Stand-in for the OneSignal push SDK: OSNotificationAction, what the user did with a notification.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;

    OSNotificationAction(ActionType type) {
        this.type = type;
    }
}
