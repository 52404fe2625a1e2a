package com.onesignal;

import org.json.JSONObject;

/** Stand-in for the push service's opened notification: notification.payload.additionalData is its data. */
public class OSNotificationOpenResult {

    public final OSNotification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        notification = new OSNotification(new OSNotificationPayload(additionalData));
    }
}
