package com.brateno.server.ctsluckbox.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.brateno.server.ctsluckbox.MainApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and writes strings in the private "common_new" preferences file of the application.
 */
public final class SharedPreferenceUtil {
    private static final String TAG = "SharedPreferenceUtil";
    private static final SharedPreferences preferences;

    public static final Companion companion = new Companion(null);

    public static final SharedPreferences getPreferences() {
        return preferences;
    }

    public static final class Companion{

        /**
         * commit() writes to disk synchronously before returning, so avoid calling this on a hot
         * UI path. Its success flag is ignored.
         */
        public final void putString2(String key, String value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            SharedPreferenceUtil.getPreferences().edit().putString(key, value).commit();
        }

        // Uses an empty default value when bit 2 of the mask is set.
        public static String getString2$default(Companion companion, String key, String str, int i, Object obj) {
            return companion.getString2(key, (i & 2) != 0 ? "" : str);
        }

        /**
         * A missing key yields defValue. A key holding a non-string value makes getString throw
         * ClassCastException.
         */
        public final String getString2(String key, String defValue) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(defValue, "defValue");
            SharedPreferences preference = SharedPreferenceUtil.getPreferences();
            String string = preference.getString(key, defValue);
            // Cannot fail on a missing key because defValue is non-null.
            Intrinsics.checkNotNull(string);
            Intrinsics.checkNotNullExpressionValue(string, "preference.getString(key, defValue)!!");
            return string;
        }

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    static {
        // Runs on first use of this class, so the application instance must already exist.
        // Otherwise checkNotNull throws and class initialisation fails.
        Application instance = MainApplication.Companion.getInstance();
        Intrinsics.checkNotNull(instance);
        SharedPreferences sharedPreferences = instance.getSharedPreferences("common_new", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "MainApplication.context!…w\", Context.MODE_PRIVATE)");
        preferences = sharedPreferences;
    }
}
