// Stand-in for the Heytap (OPPO) Push SDK's HeytapPushManager: push support check, init,
// registration (issues this install's register id) and the notification permission request.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {

    private static final String PREFS = "heytap_push_stub";

    // The application init was called for (init lasts as long as the app's process).
    private static Context initializedApp;
    private static boolean notificationPermissionRequested;

    public static boolean isSupportPush(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("oppo") || manufacturer.contains("realme")
            || manufacturer.contains("oneplus");
    }

    public static void init(Context context, boolean debug) {
        initializedApp = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret,
                                ICallBackResultService callback) {
        if (initializedApp == null || initializedApp != context.getApplicationContext()) {
            callback.onError(-1, "init was not called");
            return;
        }
        if (!isSupportPush(context)) {
            callback.onError(-2, "push is not supported on this device");
            return;
        }
        // One register id per install, made on first registration.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("register_id", null);
        if (regId == null) {
            // The SDK gets the register id from its server; here it is 32 random hex characters,
            // kept until app data is cleared.
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("register_id", regId).apply();
        }
        callback.onRegister(0, regId);
    }

    public static void requestNotificationPermission() {
        notificationPermissionRequested = true;
    }

    public static boolean isNotificationPermissionRequested() {
        return notificationPermissionRequested;
    }
}
