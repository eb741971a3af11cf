/*
 * Wraps one private SharedPreferences file, "common_new", which is opened once in the static
 * initialiser from the application instance. The class must therefore not be first touched before
 * MainApplication's instance exists. The Companion writes strings with a synchronous commit and
 * reads them with a fallback default.
 */
package com.brateno.server.ctsluckbox.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.brateno.server.ctsluckbox.MainApplication;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferenceUtil {
    private static final String TAG = "SharedPreferenceUtil";
    private static final SharedPreferences preferences;

    public static final Companion companion = new Companion();

    public static final SharedPreferences getPreferences() {
        return preferences;
    }

    public static final class Companion{

        public final void putString(String key, String value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            // commit blocks until the write is on disk, and its boolean result is discarded, so a
            // failed write goes unreported.
            SharedPreferenceUtil.getPreferences().edit().putString(key, value).commit();
        }

        // Uses an empty default value when bit 2 of the mask is set.
        public static String getString$default(Companion companion, String key, String defValue, int mask, Object unused) {
            // For example, mask 2 reads with "" whatever defValue is passed, while mask 0 uses
            // defValue.
            return companion.getString(key, (mask & 2) != 0 ? "" : defValue);
        }

        public final String getString(String key, String defValue) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(defValue, "defValue");
            String string = SharedPreferenceUtil.getPreferences().getString(key, defValue);
            // A missing key returns the non-null default. A key holding a non-string value makes
            // getString throw ClassCastException rather than return the default.
            Intrinsics.checkNotNull(string);
            return string;
        }

        private Companion() {
        }

    }

    static {
        Application instance = MainApplication.Companion.getInstance();
        // A null instance fails class initialisation here, and every later use of the class then
        // throws NoClassDefFoundError.
        Intrinsics.checkNotNull(instance);
        preferences = instance.getSharedPreferences("common_new", Context.MODE_PRIVATE);
    }
}
