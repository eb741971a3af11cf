// Stand-in for the device SDK's (com.zenralix.matrix) phone info: the browser user agent and the
// telephony/SIM state as 1 (yes) or 0 (no).
package com.zenralix.matrix;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

public final class PhoneInfoUtils {

    private PhoneInfoUtils() {
    }

    // The WebView's default user agent, else the system's http.agent.
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return System.getProperty("http.agent");
        }
    }

    // 1 when the device is a phone (has a radio), else 0.
    public static int getTelephonyState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    // 1 when a SIM is ready, else 0.
    public static int getSimState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
