/*
 * Robolectric tests of how a push token is fetched for each phone brand. Each test starts
 * MainActivity so that MainApplication's React context holds the RNPush and RNCommonUtils modules.
 * askToken overwrites Build.MANUFACTURER before calling getPushToken, so RomDetector picks the
 * brand's push service, and then waits for the promise to settle. The manufacturer and
 * RNPush.pushPromise are both static and would outlive a test, so resetStatics restores them after
 * each one.
 */
package com.brateno.server.ctsluckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.brateno.server.ctsluckbox.push.RNPush;
import com.brateno.server.ctsluckbox.push.RomDetector;
import com.brateno.server.ctsluckbox.push.huawei.HmsPushService;
import com.brateno.server.ctsluckbox.utils.RNCommonUtils;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.common.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push token through RNPush and the ROM's push service. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private ReactApplicationContext ctx;
    private String manufacturer;

    @Before
    public void startApp() {
        // Saved before any test changes it, so resetStatics can put it back.
        manufacturer = Build.MANUFACTURER;
        // setup() runs create, start and resume, so the React context has a current activity
        // before any module is called.
        Robolectric.buildActivity(MainActivity.class).setup();
        ctx = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactApplicationContext();
    }

    @After
    public void resetStatics() {
        // A promise left here by one test, such as the one set directly in
        // hmsTokenErrorRejectsWithPushType, would otherwise receive the next test's push
        // callbacks.
        RNPush.pushPromise = null;
        setManufacturer(manufacturer);
    }

    private static void setManufacturer(String name) {
        // Writes the static final field by reflection. RomDetector reads it again on every call,
        // as romDetectorCountsSubBrands shows by switching brands between checks.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", name);
    }

    private PromiseImpl askToken(String device) throws InterruptedException {
        setManufacturer(device);
        PromiseImpl promise = new PromiseImpl();
        ((RNPush) ctx.getNativeModule("RNPush")).getPushToken(promise);
        // The token arrives asynchronously, so the test fails if the promise is neither resolved
        // nor rejected within 5000 ms.
        assertTrue(promise.await(5000));
        return promise;
    }

    @Test
    public void huaweiOppoAndVivoResolveTheirToken() throws Exception {
        // Each pair is a manufacturer string and the pushType that the resolved token map must
        // report for it.
        String[][] cases = {{"HUAWEI", "huawei"}, {"OPPO", "oppo"}, {"vivo", "vivo"}};
        for (String[] c : cases) {
            PromiseImpl promise = askToken(c[0]);
            assertTrue(c[0], promise.isResolved());
            ReadableMap token = (ReadableMap) promise.getResult();
            assertEquals(c[1], token.getString("pushType"));
            assertFalse(token.getString("reqId").isEmpty());
        }
    }

    @Test
    public void unknownRomRejects() throws Exception {
        // Xiaomi matches none of the three detectors, so getPushToken rejects with the code
        // "unsupported" and does not wait for a token.
        PromiseImpl promise = askToken("Xiaomi");
        assertTrue(promise.isRejected());
        assertEquals("unsupported", promise.getCode());
    }

    @Test
    public void romDetectorCountsSubBrands() {
        // HONOR counts as Huawei, and realme and OnePlus count as OPPO-push devices.
        setManufacturer("HONOR");
        assertTrue(RomDetector.isHuawei());
        for (String brand : new String[]{"realme", "OnePlus"}) {
            setManufacturer(brand);
            assertTrue(brand, RomDetector.isOppoPushSupported(ctx));
        }
        setManufacturer("Xiaomi");
        assertFalse(RomDetector.isHuawei() || RomDetector.isOppoPushSupported(ctx) || RomDetector.isVivo());
    }

    @Test
    public void notificationPermissionIsAskedOnOppoOnly() {
        RNCommonUtils utils = (RNCommonUtils) ctx.getNativeModule("RNCommonUtils");
        // vivo is checked first because, once the OPPO call has set the Heytap flag, the flag
        // could no longer show that vivo skipped the request.
        setManufacturer("vivo");
        utils.requestNotificationPermission();
        assertFalse(HeytapPushManager.isNotificationPermissionRequested());
        setManufacturer("OPPO");
        utils.requestNotificationPermission();
        assertTrue(HeytapPushManager.isNotificationPermissionRequested());
    }

    @Test
    public void hmsTokenErrorRejectsWithPushType() {
        PromiseImpl promise = new PromiseImpl();
        // Sets the pending promise directly, as getPushToken would, so the HMS service's error
        // callback has a promise to reject.
        RNPush.pushPromise = promise;
        ApiException error = new ApiException("token failed");
        // The rejection must carry the code "huawei" and the very ApiException instance it was
        // given.
        Robolectric.setupService(HmsPushService.class).onTokenError(error);
        assertTrue(promise.isRejected());
        assertEquals("huawei", promise.getCode());
        assertSame(error, promise.getThrowable());
    }
}
