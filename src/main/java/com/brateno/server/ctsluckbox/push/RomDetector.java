/*
 * Decides which vendor push channel fits the device by case-insensitive substring checks on
 * Build.MANUFACTURER.
 */
package com.brateno.server.ctsluckbox.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.HeytapPushManager;

/**
 * 描述：ROM检测工具类
 */
public class RomDetector {

    /**
     * True only for an OPPO, realme or OnePlus manufacturer string when the HeyTap SDK also
     * reports push support for this context.
     */
    public static boolean isOppoPushSupported(Context context) {
        String manufacturer = Build.MANUFACTURER;
        boolean isOppoDevice = manufacturer.toLowerCase().contains("oppo") ||
                manufacturer.toLowerCase().contains("realme") ||
                manufacturer.toLowerCase().contains("oneplus");

        boolean isSupportPush = HeytapPushManager.isSupportPush(context);
        return isOppoDevice && isSupportPush;
    }

    public static boolean isVivo() {
        // Also requires Android 6.0 (API 23) or newer.
        return Build.MANUFACTURER.toLowerCase().contains("vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

  public static boolean isHuawei() {
    // Example: a manufacturer of "HONOR" lowercases to "honor" and returns true.
    String manufacturer = Build.MANUFACTURER;
    return manufacturer.toLowerCase().contains("huawei") ||
      manufacturer.toLowerCase().contains("honor");
  }

}
