package com.brateno.server.ctsluckbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.brateno.server.ctsluckbox.network.NMHelper;
import com.brateno.server.ctsluckbox.sdk.PermissionState;
import com.brateno.server.ctsluckbox.sdk.SdkConfig;
import com.brateno.server.ctsluckbox.utils.*;
import com.facebook.react.bridge.*;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ReactApplicationContext ctx = app.getReactNativeHost().getReactApplicationContext();
    private final NMHelper nm = (NMHelper) ctx.getNativeModule("RnNMHelper");

    // JS reads the manifest's versions and the build's channel, handed on at the app's start.
    @Test
    public void jsReadsChannelAndVersions() {
        RNCommonUtils utils = (RNCommonUtils) ctx.getNativeModule("RNCommonUtils");
        assertEquals("A0", call(utils::getChannel));
        assertEquals(1, call(utils::getVersionCode));
        assertEquals("1.0", call(utils::getVersionName));
        Bundle meta = new Bundle();
        meta.putString("CHANNEL", "bar_store_7");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        app.onCreate();
        assertEquals("bar_store_7", call(utils::getChannel));
        assertEquals("bar_store_7", ((ReadableMap) call(nm::buildClientInfo)).getString("channel"));
    }

    // "A0" and prefixes containing "test" in any case are test channels.
    @Test
    public void testChannelIsA0OrContainsTest() {
        try {
            assertTrue(ChannelChecker.INSTANCE.isTestChannel());
            SdkConfig.Companion.setSdkPrefix("abTEST1");
            assertTrue(ChannelChecker.INSTANCE.isTestChannel());
            SdkConfig.Companion.setSdkPrefix("A01");
            assertFalse(ChannelChecker.INSTANCE.isTestChannel());
        } finally {
            SdkConfig.Companion.setSdkPrefix("A0");
        }
    }

    // build() names the first unset required field by its label, in order.
    @Test
    public void builderReportsMissingFieldsInOrder() {
        SdkConfig.Builder b = new SdkConfig.Builder();
        missing(b, "TA_APP_ID");
        missing(b.withTaAppId("t"), "BUGLY_APP_ID");
        missing(b.withBuglyId("b"), "APP_ID");
        missing(b.withAppId("a"), "moduleArray");
        missing(b.withModules(new String[0]), "versionName");
        missing(b.withVersionName("1.0"), "userPermission");
        assertEquals("b", b.withUserPermission(PermissionState.GRANT).build().getBuglyId());
    }

    // JS gets this device's info, the IMEI under "Imei" given the permission.
    @Test
    public void jsGetsThisDevicesInfo() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        ReadableMap info = (ReadableMap) call(nm::buildDeviceInfo);
        assertEquals("861234567890123", info.getString("Imei"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(1, info.getInt("osType"));
    }

    // isConnected: true on the default network, false when disconnected or none.
    @Test
    public void isConnectedFollowsActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(true, call(nm::isConnected));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(false, call(nm::isConnected));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(false, call(nm::isConnected));
    }

    // dp are scaled by the screen density (xhdpi = 2).
    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxUsesDensity() {
        assertEquals(20, ScreenUtils.INSTANCE.dpToPx(10));
    }

    private static void missing(SdkConfig.Builder b, String label) {
        try {
            b.build();
            fail(label);
        } catch (UninitializedPropertyAccessException e) {
            assertEquals("lateinit property " + label + " has not been initialized", e.getMessage());
        }
    }

    private static Object call(Consumer<Promise> method) {
        PromiseImpl p = new PromiseImpl();
        method.accept(p);
        return p.getResult();
    }
}
