// Stand-in for the device SDK's (com.zenralix.matrix) GAID provider. The real id comes from
// Google Play services' advertising-id service; here it is a random id made once and kept for
// the install.
package com.zenralix.matrix.adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GaidProvider {

    private GaidProvider() {
    }

    // The timeout (ms) bounds the ad service's answer; this stand-in answers at once.
    public static GaidResult fetchGaid(Context context, long timeoutMillis) {
        synchronized (GaidProvider.class) {
            SharedPreferences prefs = context.getSharedPreferences("zenralix_matrix_adid", Context.MODE_PRIVATE);
            String id = prefs.getString("gaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("gaid", id).commit();
            }
            return new GaidResult(id);
        }
    }

    public static final class GaidResult {
        private final String value;

        GaidResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
