package com.onesignal;

import org.json.JSONObject;

/** Stand-in for the push service's notification payload. */
public class OSNotificationPayload {

    public final JSONObject additionalData;

    OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
