// Stand-in for the device SDK's (com.zenralix.matrix) device checks: the policy-accepted flag
// (kept in memory for SdkGuard) and emulator detection from Build fields.
package com.zenralix.matrix;

import android.content.Context;
import android.os.Build;

public final class DeviceCheck {
    static final String PREFS = "zenralix_matrix";

    private static volatile boolean policyAccepted;

    private DeviceCheck() {
    }

    static boolean isPolicyAccepted() {
        return policyAccepted;
    }

    public static void setPolicyAccepted(Context context, boolean accepted) {
        policyAccepted = accepted;
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk")
                || "google_sdk".equals(Build.PRODUCT);
    }

    // An emulator, or a virtualised hardware platform (goldfish/ranchu emulator kernels, VirtualBox-based players).
    public static boolean isVirtualDevice(Context context) {
        return isEmulator(context)
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || Build.HARDWARE.contains("vbox")
                || Build.PRODUCT.contains("vbox");
    }
}
