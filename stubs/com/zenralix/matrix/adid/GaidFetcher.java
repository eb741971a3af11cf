// Stand-in for the device SDK's (com.zenralix.matrix) OAID fetcher. The real id comes from the
// device vendor's ad service; here it is a random id made once and kept for the install.
package com.zenralix.matrix.adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class GaidFetcher {
    private final Context context;

    // The timeout bounds the ad service's answer; this stand-in answers at once.
    public GaidFetcher(Context context, long timeout, TimeUnit unit) {
        this.context = context;
    }

    public GaidResult fetch() {
        synchronized (GaidFetcher.class) {
            SharedPreferences prefs = context.getSharedPreferences("zenralix_matrix_adid", Context.MODE_PRIVATE);
            String id = prefs.getString("oaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", id).commit();
            }
            return new GaidResult(id);
        }
    }

    public static class GaidResult {
        private final String value;

        GaidResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
