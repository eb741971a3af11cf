// Stand-in for the device SDK's (com.zenralix.matrix) version info: the app's version code and
// name from PackageManager.
package com.zenralix.matrix;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class VersionInfo {
    private final Context context;

    private VersionInfo(Context context) {
        this.context = context;
    }

    public static VersionInfo getInstance(Context context) {
        return new VersionInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    // 0 when the package can't be looked up.
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    // "" when the package can't be looked up.
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }
}
