/*
 * Robolectric tests of install attribution against a local AttributionServer, whose address
 * reaches the code through the matrix.http.endpoint system property. setUp clears the
 * AttributionManager, AttributionHelper, PreferenceProvider and DeviceCheck statics by reflection,
 * so every test starts with no singleton and the policy not accepted. It also sets ANDROID_ID to
 * "a1", the key under which clicks are stored on the server. Requests run off the test thread
 * while retries are posted to the paused main looper, so tests poll with waitFor and settle, which
 * idle that looper and sleep between checks.
 */
package com.zenralix.attribute;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.brateno.server.ctsluckbox.MainApplication;
import com.brateno.server.ctsluckbox.network.NMHelper;
import com.brateno.server.ctsluckbox.utils.*;
import com.facebook.react.bridge.*;
import com.zenralix.attribute.nano.AttributeProto;
import com.zenralix.matrix.*;
import com.zenralix.mpsp.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private AttributionServer server;
    private int successes;
    private int failures;
    /**
     * Counts the callback outcomes. The waitFor lambdas on the test thread read these counts.
     */
    private final AttributionCallback rec = new AttributionCallback() {
        public void onSuccess(AttributionHelper.Attribute a) { successes++; }
        public void onFailure() { failures++; }
    };

    @Before
    public void setUp() throws Exception {
        setStaticField(AttributionManager.class, "instance", null);
        setStaticField(AttributionHelper.class, "providerName", null);
        setStaticField(PreferenceProvider.class, "instance", null);
        setStaticField(DeviceCheck.class, "policyAccepted", false);
        server = new AttributionServer();
        System.setProperty("matrix.http.endpoint", server.getEndpoint());
        // "a1" must match the id passed to server.addClick, or the server has no click for this
        // device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not send requests to the stopped server.
        System.clearProperty("matrix.http.endpoint");
        server.stop();
    }

    // The app started after the policy was accepted stores a click, tells JS; attributionNow asks again.
    @Test
    public void appStartAttributesClickAndTellsJs() throws Exception {
        server.addClick("a1", click());
        // The policy is marked as shown before onCreate, so app start runs attribution. onCreate
        // is called again by hand to repeat startup in that state.
        PolicyStore.Companion.setPolicyShown(app);
        app.onCreate();
        ReactApplicationContext ctx = app.getReactNativeHost().getReactApplicationContext();
        waitFor(() -> !ctx.getEmittedEvents().isEmpty());
        assertEquals("attribute_success", ctx.getEmittedEvents().get(0).getKey());
        ReadableMap fields = (ReadableMap) ctx.getEmittedEvents().get(0).getValue();
        // Both fields come from click(), so the first event must read "toutiao|c9".
        assertEquals("toutiao|c9", fields.getString("media_source") + "|" + fields.getString("ad_campaign_id"));
        RNCommonUtils utils = (RNCommonUtils) ctx.getNativeModule("RNCommonUtils");
        assertEquals(true, call(utils::attributeStatus));
        assertEquals("toutiao", call(utils::attributeMediaSource));
        NMHelper nm = (NMHelper) ctx.getNativeModule("RnNMHelper");
        assertEquals("c9", ((ReadableMap) call(nm::buildClientInfo)).getString("campaignId"));
        // Startup sends one request. attributionNow sends a second one even though the first was
        // recent.
        assertEquals(1, server.getRequestCount());
        utils.attributionNow();
        waitFor(() -> server.getRequestCount() == 2);
    }

    // No click: nothing is stored and JS reads false and "".
    @Test
    public void noClickStoresNothing() throws Exception {
        start();
        // previous_update_time turns nonzero once a run finishes, even when no click exists, so it
        // marks completion.
        waitFor(() -> prefs().getLong("previous_update_time", 0) != 0);
        assertNull(AttributionHelper.loadCachedAttribution(app));
        // A new module on a fresh context reads only what was stored, which is nothing: false and
        // "".
        RNCommonUtils utils = new RNCommonUtils(new ReactApplicationContext(app));
        assertEquals(false, call(utils::attributeStatus));
        assertEquals("", call(utils::attributeMediaSource));
    }

    // A failing server is retried after 2, 4, 8 and 16 s, then onFailure.
    @Test
    public void failingServerBacksOffThenGivesUp() throws Exception {
        server.addClick("a1", click());
        // Five failures cover the first attempt and all four retries, so every request fails and
        // none is stored.
        server.failNext(5);
        start();
        // Trace: after request 1 the retry is due in 2000 ms. Idling 2000 ms sends request 2, then
        // the loop waits 4000, 8000 and 16000 ms. After request 5 no retry is queued and onFailure
        // runs.
        for (long sent = 1, delay = 2000; sent <= 4; sent++, delay *= 2) {
            long n = sent;
            // Waits for both the request and its queued retry, because the request finishes off
            // the main thread.
            waitFor(() -> server.getRequestCount() == n && nextDelay() > 0);
            assertEquals(delay, nextDelay());
            // Advances the paused main looper's clock by exactly the delay, so the retry fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        }
        waitFor(() -> failures == 1);
        assertEquals(5, server.getRequestCount());
        assertNull(AttributionHelper.loadCachedAttribution(app));
    }

    // A routine run within the hour sends nothing, a stale one does; queued updates merge into one forced run.
    @Test
    public void routineRunSkipsWithinTheHourAndQueuedUpdatesMerge() throws Exception {
        server.addClick("a1", click());
        start();
        waitFor(() -> successes == 1);
        // A routine run within the hour of previous_update_time sends nothing, yet still reports
        // success, so successes becomes 2 while requests stay at 1.
        restart();
        settle();
        assertEquals(2, successes);
        assertEquals(1, server.getRequestCount());
        // Backdates the last update by 7,200,000 ms (two hours), so the next routine run counts as
        // stale and sends request 2.
        prefs().edit().putLong("previous_update_time", System.currentTimeMillis() - 7_200_000L).commit();
        restart();
        waitFor(() -> server.getRequestCount() == 2);
        restart();
        // The restart above falls within the hour and sends nothing. Both forced triggers merge
        // into a single request, so the count reaches 3 and is still 3 after settle.
        AttributionManager.triggerForceUpdate();
        AttributionManager.triggerForceUpdate();
        waitFor(() -> server.getRequestCount() >= 3);
        settle();
        assertEquals(3, server.getRequestCount());
    }

    private void start() {
        // The policy must be accepted before initialize, because setUp left it false.
        DeviceCheck.setPolicyAccepted(app, true);
        AttributionHelper.initialize(app, rec, "http://localhost/a");
    }

    private void restart() {
        setStaticField(AttributionManager.class, "instance", null);
        AttributionManager.initialize(app, rec, "http://localhost/a");
    }

    private PreferenceStore prefs() {
        // "attribute_helper" is the file that holds previous_update_time.
        return PreferenceProvider.getInstance(app).getPreferences("attribute_helper");
    }

    /**
     * Reads the result right after the call, so it relies on these module methods resolving
     * synchronously.
     */
    private static Object call(Consumer<Promise> method) {
        PromiseImpl p = new PromiseImpl();
        method.accept(p);
        return p.getResult();
    }

    private static AttributeProto.AttributeResponse click() {
        AttributeProto.AttributeResponse r = new AttributeProto.AttributeResponse();
        r.mediaSource = "toutiao";
        r.adCampaignId = "c9";
        return r;
    }

    private static long nextDelay() {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        // A time of zero means nothing is scheduled and gives -1. Otherwise the result is the
        // delay left until the next task.
        return next == 0 ? -1 : next - SystemClock.uptimeMillis();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 steps of about 20 ms each, roughly ten seconds, before the final assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void settle() throws InterruptedException {
        // About 0.5 s of steps, so that late work finishes before counts are compared.
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        // Under Robolectric the main looper is paused, so posted tasks run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
