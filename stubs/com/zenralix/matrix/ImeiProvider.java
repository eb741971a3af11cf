// Stand-in for the device SDK's (com.zenralix.matrix) IMEI lookup through TelephonyManager.
package com.zenralix.matrix;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class ImeiProvider {

    private ImeiProvider() {
    }

    // "" without telephony, without permission or on any other failure.
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (Throwable e) {
            return "";
        }
    }
}
