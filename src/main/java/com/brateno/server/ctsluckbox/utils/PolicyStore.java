/*
 * Persists whether the policy dialog has been shown, as one boolean in the private "splash"
 * preferences file; shouldShowPolicy reads it and setPolicyShown sets it.
 */
package com.brateno.server.ctsluckbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class PolicyStore {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final boolean shouldShowPolicy(@NonNull Context cxt) {
            final SharedPreferences pref = cxt.getSharedPreferences("splash", Context.MODE_PRIVATE);
            // Defaults to false, so the policy is shown on first launch or after app data is
            // cleared.
            return !pref.getBoolean("has_shown_policy", false);
        }

        public final void setPolicyShown(@NonNull Context cxt) {
            SharedPreferences pref = cxt.getSharedPreferences("splash", Context.MODE_PRIVATE);
            pref.edit().putBoolean("has_shown_policy", true).apply();
        }

        private Companion() {
        }
    }
}
