/*
 * Robolectric tests of the RNCommonUtils native module, called as JS would call it. They cover
 * launch and deep-link push data, the privacy-policy flag, opening a file through the app's
 * provider, deleting it, jumping to the market or settings, and finishing the page. Each test
 * takes the module from MainApplication's React context, and the activity launched with an intent
 * is the one the module reads from and starts activities on. Most promises are checked straight
 * after the call. The file-opening promise settles only when the host resumes.
 */
package com.brateno.server.ctsluckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.brateno.server.ctsluckbox.utils.RNCommonUtils;
import com.zenralix.matrix.SdkGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RNCommonUtilsTest {
    private MainApplication app;
    private ReactApplicationContext context;
    private RNCommonUtils utils;

    @Before
    public void startApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        context = app.getReactNativeHost().getReactApplicationContext();
        utils = (RNCommonUtils) context.getNativeModule("RNCommonUtils");
    }

    /**
     * A fake external activity registered with the shadow PackageManager, so the module finds a
     * handler for an intent. Without it, jumpMarket resolves false, as the first part of
     * marketSettingsAndFinish shows.
     */
    private static ResolveInfo handler() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.app";
        info.activityInfo.name = "com.other.app.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        return info;
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void pushDeepLinkReachesJs() {
        // The launch intent carries data=abc, and intentPushData resolves with that raw query
        // value.
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("luckybox://open?data=abc"))).get();
        PromiseImpl launchData = new PromiseImpl();
        utils.intentPushData(launchData);
        assertEquals("abc", launchData.getResult());

        // %7B%22id%22%3A1%7D decodes to {"id":1}. This intent emits push_data with that string,
        // the following one without a data parameter emits push_data with null, and a bare Intent
        // with no Uri emits nothing.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("luckybox://open?data=%7B%22id%22%3A1%7D")));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("luckybox://open")));
        activity.onNewIntent(new Intent());
        int seen = 0;
        for (Map.Entry<String, Object> event : context.getEmittedEvents()) {
            if (event.getKey().equals("push_data")) {
                Object pushData = ((ReadableMap) event.getValue()).toHashMap().get("pushData");
                // The first push_data event must carry the decoded JSON and the second must carry
                // null.
                assertEquals(seen++ == 0 ? "{\"id\":1}" : null, pushData);
            }
        }
        // Exactly two events, which confirms that the bare Intent() emitted none.
        assertEquals(2, seen);
    }

    @Test
    public void launchWithoutDataRejectsNoValue() {
        // ACTION_MAIN has no data Uri, so intentPushData rejects with the message "no value"
        // instead of resolving.
        launch(new Intent(Intent.ACTION_MAIN));
        PromiseImpl promise = new PromiseImpl();
        utils.intentPushData(promise);
        assertTrue(promise.isRejected());
        assertEquals("no value", promise.getMessage());
    }

    @Test
    public void policyAcceptedOnceStaysAccepted() {
        PromiseImpl before = new PromiseImpl();
        utils.shouldShowPolicyDialog(before);
        // Before agreement, the dialog must still be shown and the application's privacy flag is
        // false.
        assertEquals(true, before.getResult());
        assertFalse(app.isPrivacyAgreed());

        // Records agreement. The next query resolves false and the application's flag turns true.
        utils.updatePolicyDialogShownState();
        PromiseImpl after = new PromiseImpl();
        utils.shouldShowPolicyDialog(after);
        assertEquals(false, after.getResult());
        assertTrue(app.isPrivacyAgreed());
        // Called only once the policy is accepted, and the test fails if it throws.
        SdkGuard.check();
    }

    @Test
    public void openFileThroughProviderAndDelete() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        File file = new File(app.getFilesDir(), "report.pdf");
        assertTrue(file.createNewFile());
        Intent viewer = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("content://" + app.getPackageName() + ".provider/files/report.pdf"), "application/pdf");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(viewer, handler());

        PromiseImpl open = new PromiseImpl();
        utils.actionViewIntent(file.getPath(), "application/pdf", open);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(viewer.getData(), started.getData());
        // The started intent must grant read access to the content Uri, or the external viewer
        // could not open it.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // actionViewIntent does not settle when the viewer starts. It resolves with null once the
        // host resumes, meaning the user has returned to the app.
        assertFalse(open.isResolved());
        context.onHostResume(activity);
        assertTrue(open.isResolved());
        assertNull(open.getResult());

        PromiseImpl outside = new PromiseImpl();
        // A path outside the provider's roots rejects with the code "EUNSPECIFIED" and starts
        // nothing.
        utils.actionViewIntent("/etc/hosts", "text/plain", outside);
        assertEquals("EUNSPECIFIED", outside.getCode());

        PromiseImpl delete = new PromiseImpl();
        utils.deleteFile(file.getPath(), delete);
        // deleteFile resolves true when it removed the file, and false when the file is already
        // gone.
        assertEquals(true, delete.getResult());
        assertFalse(file.exists());
        PromiseImpl deleteMissing = new PromiseImpl();
        utils.deleteFile(file.getPath(), deleteMissing);
        assertEquals(false, deleteMissing.getResult());
    }

    @Test
    public void marketSettingsAndFinish() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        PromiseImpl noMarket = new PromiseImpl();
        // No market handler is registered yet, so the promise resolves false.
        utils.jumpMarket(noMarket);
        assertEquals(false, noMarket.getResult());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, handler());
        PromiseImpl toMarket = new PromiseImpl();
        utils.jumpMarket(toMarket);
        assertEquals(true, toMarket.getResult());
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        PromiseImpl settings = new PromiseImpl();
        utils.openSettings(settings);
        assertEquals(true, settings.getResult());
        // openSettings starts the android.settings.SETTINGS action.
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // finishPage finishes the module's current activity.
        utils.finishPage();
        assertTrue(activity.isFinishing());
    }
}
