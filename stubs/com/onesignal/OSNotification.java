package com.onesignal;

/** Stand-in for the push service's notification. */
public class OSNotification {

    public final OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
