// Stand-in for the device SDK's (com.zenralix.matrix) MAC address lookup through WifiManager.
package com.zenralix.matrix;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class MacAddressUtils {

    private MacAddressUtils() {
    }

    // "" when Wi-Fi info is unavailable.
    @SuppressWarnings({"deprecation", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info != null ? info.getMacAddress() : null;
            return mac != null ? mac : "";
        } catch (Throwable e) {
            return "";
        }
    }
}
