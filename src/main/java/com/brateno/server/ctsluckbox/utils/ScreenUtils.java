/*
 * Converts dp to pixels through DeviceInfo.dpToPx with the application context, so callers need no
 * Context of their own.
 */
package com.brateno.server.ctsluckbox.utils;

import com.zenralix.matrix.DeviceInfo;
import com.brateno.server.ctsluckbox.MainApplication;

public final class ScreenUtils {

    public static final ScreenUtils INSTANCE = new ScreenUtils();

    public final int dpToPx(int dpInt) {
        return DeviceInfo.dpToPx(MainApplication.Companion.getContext(), dpInt);
    }

    private ScreenUtils() {
    }
}
