package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the push service: it keeps the handler given at init; a(data) opens a notification, as a tap does. */
public class ak {

    private static j openedHandler;

    public static a_2 b(Context context) {
        return new a_2();
    }

    /** Opens a notification carrying this additional data, as the service does when the user taps one. */
    public static void a(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.a(new ad(additionalData));
        }
    }

    public static class a_2 {
        private j handler;

        public a_2 a(j handler) {
            this.handler = handler;
            return this;
        }

        public a_2 a(l displayOption) {
            return this;
        }

        public a_2 a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void a() {
            openedHandler = handler;
        }
    }

    public interface j {
        void a(ad result);
    }

    public enum l {
        Notification
    }
}
