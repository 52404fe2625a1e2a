package com.onesignal;

import org.json.JSONObject;

/** Stand-in for the push service's opened notification: a.d.f is its additional data. */
public class ad {

    public final a_2 a;

    ad(JSONObject additionalData) {
        a = new a_2(new b_2(additionalData));
    }

    public static class a_2 {
        public final b_2 d;

        a_2(b_2 payload) {
            d = payload;
        }
    }

    public static class b_2 {
        public final JSONObject f;

        b_2(JSONObject additionalData) {
            f = additionalData;
        }
    }
}
