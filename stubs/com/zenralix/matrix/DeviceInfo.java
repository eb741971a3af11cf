// Stand-in for the device SDK's (com.zenralix.matrix) device info: ids, network, OS, build and
// screen values read from Android's APIs; per-install values kept in the SDK's SharedPreferences.
package com.zenralix.matrix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenralix.matrix.adid.GaidFetcher;
import com.zenralix.matrix.adid.GaidProvider;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(DeviceCheck.PREFS, Context.MODE_PRIVATE);
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return ImeiProvider.getImei(context);
    }

    public String getOaid() {
        return new GaidFetcher(context, 5000L, TimeUnit.MILLISECONDS).fetch().getValue();
    }

    public String getGaid() {
        return GaidProvider.fetchGaid(context, 5000L).getValue();
    }

    // The network operator's name, "" without telephony.
    public String getNetCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    // ConnectivityManager.TYPE_* of the active network, -1 when there is none.
    @SuppressWarnings("deprecation")
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getType() : -1;
    }

    // A random UUID made on first use and kept for the install.
    public synchronized String getUniqueId() {
        String id = prefs().getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("unique_id", id).commit();
        }
        return id;
    }

    // The install's user group (bucket 0-99), drawn on first use and kept for the install.
    public synchronized int getUserGroupId() {
        int group = prefs().getInt("user_group_id", -1);
        if (group < 0) {
            group = new Random().nextInt(100);
            prefs().edit().putInt("user_group_id", group).commit();
        }
        return group;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int getVersionCode() {
        return VersionInfo.getInstance(context).getVersionCode();
    }

    public String getVersionName() {
        return VersionInfo.getInstance(context).getVersionName();
    }

    // The manifest's <meta-data android:name="CHANNEL">, "" when absent.
    public String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("CHANNEL") : null;
            return channel != null ? String.valueOf(channel) : "";
        } catch (Exception e) {
            return "";
        }
    }

    // Time (ms) of the first call on this install, kept for the install.
    public synchronized long getFirstUseTime() {
        long time = prefs().getLong("first_use_time", 0L);
        if (time == 0L) {
            time = System.currentTimeMillis();
            prefs().edit().putLong("first_use_time", time).commit();
        }
        return time;
    }
}
