/*
 * Stand-in for the OneSignal push SDK, which is not served here. It keeps the notification-opened
 * handler that the app registers; the host's part, a notification being opened, is the one call
 * notificationOpened(data), which hands the handler that notification's additional data.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
        }
    }

    /** The host's part: the user opens a notification whose additional data is the given object. */
    public static void notificationOpened(JSONObject additionalData) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }
}
