// Stand-in for the OneSignal push SDK: OneSignal. No push service is reached; the init builder
// keeps the opened-notification handler, and openNotification does what tapping a notification
// does.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class aj {
    /** NotificationOpenedHandler. */
    public interface j {
        void a(ac result);
    }

    private static j openedHandler;

    /** Starts the init builder. */
    public static Builder b(Context context) {
        return new Builder();
    }

    /**
     * Hands the kept handler the result of tapping a notification with this additional data and
     * launch URL (either may be null). Returns false when no handler was kept.
     */
    public static boolean openNotification(JSONObject data, String launchUrl) {
        j handler = openedHandler;
        if (handler == null) {
            return false;
        }
        handler.a(new ac(new ac.Notification(new ac.Payload(data, launchUrl)),
                new ab(ab.a_2.Opened)));
        return true;
    }

    public static class Builder {
        private j handler;

        /** Sets the opened-notification handler. */
        public Builder a(j handler) {
            this.handler = handler;
            return this;
        }

        /** A setting of the push service; the stand-in has none to set. */
        public Builder a(boolean flag) {
            return this;
        }

        /** Ends the init: the handler is kept. */
        public void a() {
            openedHandler = handler;
        }
    }
}
