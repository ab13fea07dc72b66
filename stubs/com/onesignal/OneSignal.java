// Stand-in for the OneSignal push SDK: OneSignal. No push service is reached; the init builder
// keeps the opened-notification handler, and openNotification does what tapping a notification
// does.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;

    /** Starts the init builder. */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Hands the kept handler the result of tapping a notification with this additional data and
     * launch URL (either may be null). Returns false when no handler was kept.
     */
    public static boolean openNotification(JSONObject data, String launchUrl) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler == null) {
            return false;
        }
        handler.notificationOpened(new OSNotificationOpenResult(
                new OSNotification(new OSNotificationPayload(data, launchUrl)),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened)));
        return true;
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        /** Sets the opened-notification handler. */
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** A setting of the push service; the stand-in has none to set. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean flag) {
            return this;
        }

        /** Ends the init: the handler is kept. */
        public void init() {
            openedHandler = handler;
        }
    }
}
