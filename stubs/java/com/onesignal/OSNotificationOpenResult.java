/*
 * Stand-in for the OneSignal push SDK (see OneSignal.java): what an opened notification hands the
 * app's handler, its payload's additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {
    public final OSNotification notification = new OSNotification();

    OSNotificationOpenResult(JSONObject additionalData) {
        notification.payload.additionalData = additionalData;
    }

    public static class OSNotification {
        public final Payload payload = new Payload();
    }

    public static class Payload {
        public JSONObject additionalData;
    }
}
