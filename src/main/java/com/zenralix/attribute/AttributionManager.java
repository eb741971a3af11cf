/*
 * Resolves install attribution by sending collected device identifiers to a server and caching the
 * result. Every state change runs on a main-looper handler as a numbered message. An update first
 * collects ids on a one-thread executor and may be skipped when a recent non-organic result exists
 * and the ids are unchanged. Otherwise it sends an HTTP request under a file lock, retrying with
 * backoff or waiting for connectivity. Results are saved to the "attribute_helper" store and
 * reported only when they change, while pendingState marks an update in flight and nextState
 * queues one requested meanwhile.
 */
package com.zenralix.attribute;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenralix.attribute.nano.AttributeProto;
import com.zenralix.matrix.DeviceCheck;
import com.zenralix.matrix.DeviceInfo;
import com.zenralix.matrix.HttpClient;
import com.zenralix.matrix.ImeiProvider;
import com.zenralix.matrix.SdkGuard;
import com.zenralix.matrix.adid.GaidFetcher;
import com.zenralix.matrix.adid.GaidProvider;
import com.zenralix.mpsp.PreferenceProvider;
import com.zenralix.mpsp.PreferenceStore;
import com.zenralix.mpsp.impl.FileLocker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AttributionManager {

    private static final int MSG_COLLECT_IDS = 1;
    private static final int MSG_REQUEST_ATTRIBUTE = 2;
    private static final int MSG_NETWORK_AVAILABLE = 3;
    private static final int MSG_ATTRIBUTE_RESULT = 4;
    private static final int MSG_REQUEST_RETRY = 5;
    private static final int MSG_PERFORM_UPDATE = 6;

    /**
     * Serves both as the length of the skip window after a stored non-organic result and as the
     * upper bound used to reject timestamps that lie in the future.
     */
    private static final long updateInterval = TimeUnit.HOURS.toMillis(1);
    private static AttributionManager instance = null;

    /**
     * Bound to the main looper, so every handler method below runs on the main thread in message
     * order, and worker tasks report back only by sending messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COLLECT_IDS: {
                    collectIds();
                    break;
                }
                case MSG_REQUEST_ATTRIBUTE: {
                    requestAttribution();
                    break;
                }
                case MSG_NETWORK_AVAILABLE: {
                    onNetworkAvailable();
                    break;
                }
                case MSG_ATTRIBUTE_RESULT: {
                    onAttributeResult((AttributionHelper.Attribute) msg.obj);
                    break;
                }
                case MSG_REQUEST_RETRY: {
                    scheduleRetry();
                    break;
                }
                case MSG_PERFORM_UPDATE: {
                    // arg1 is 1 for a forced update from triggerForceUpdate and 0 for the routine
                    // startup update.
                    requestUpdate(msg.arg1 != 0);
                    break;
                }
            }
        }
    };

    private final Context context;
    private final AttributionCallback callback;
    private final IdsInfo idsInfo;
    private AttributionHelper.Attribute attribution;
    private final PreferenceStore preferences;
    private final String appKey;

    /**
     * nextState records an update requested while one is already running; pendingState is the kind
     * of update currently running, and it is IDLE when none is.
     */
    private UpdateState nextState = UpdateState.IDLE;
    private UpdateState pendingState = UpdateState.IDLE;

    private int retryCount;
    private long retryDelay;
    /**
     * True while the connectivity receiver is registered; requestAttribution returns early during
     * that time so the receiver is never registered twice.
     */
    private boolean receiverRegistered;
    private final NetworkReceiver networkReceiver = new NetworkReceiver();
    private final ExecutorService executor;
    private final FileLocker fileLock;

    private AttributionManager(final Context context, final AttributionCallback callback, final String appKey) {
        this.context = context;
        this.callback = callback;
        this.appKey = appKey;
        preferences = PreferenceProvider.getInstance(context).getPreferences("attribute_helper");
        initPreferences();
        resetRetry();
        idsInfo = new IdsInfo();
        attribution = new AttributionHelper.Attribute(preferences);
        // Zero core threads, a maximum of one and an unbounded queue, so tasks run one at a time
        // on a single worker that exits as soon as the queue drains.
        executor = new ThreadPoolExecutor(0, 1,
                0L, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Cross-process lock file guarding attribution requests
        File lockFile = context.getFileStreamPath("attribution.lock");
        // A failed file creation is ignored, and the FileLocker is built on the path either way.
        if(!lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (Throwable e) {

            }
        }
        fileLock = new FileLocker(lockFile);
        // The cached result is posted rather than delivered directly, so the callback runs on the
        // main thread after the constructor returns and before the startup update message that is
        // queued next.
        if (attribution.isAttributed()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverCachedAttribution(callback);
                }
            });
        }
        handler.sendEmptyMessage(MSG_PERFORM_UPDATE);
    }

    // Migrates legacy shared preferences into the store when it is still empty
    private void initPreferences() {
        if (preferences.getAll().isEmpty()) {
            preferences.attach(context.getSharedPreferences("attribute_helper", Context.MODE_MULTI_PROCESS));
        }
    }

    /**
     * Marks the update as in flight before the worker starts, so any requestUpdate call that
     * arrives during the id lookup is queued into nextState instead of starting a second cycle.
     */
    private void scheduleUpdate(boolean force) {
        pendingState = force ? UpdateState.FORCE_UPDATE : UpdateState.ROUTINE_UPDATE;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Both lookups run on the executor thread, and the main thread continues only once
                // MSG_COLLECT_IDS arrives.
                idsInfo.oaid = getOaid(context);
                idsInfo.gaid = getGaid(context);
                handler.sendEmptyMessage(MSG_COLLECT_IDS);
            }
        });
    }

    private void collectIds() {
        // A newer request arrived while ids were being fetched, so this cycle is dropped and
        // restarted with the merged force flag.
        if (nextState != UpdateState.IDLE) {
            resetState();
            return;
        }
        // The Android ID and IMEI are read here on the main thread, completing the set that the
        // worker started.
        idsInfo.androidId = getDeviceId(context);
        idsInfo.imei = getImei(context);
        // Holds the ids saved by the last completed request. Absent keys read as null and
        // getDeviceId never returns null, so before the first saved result the two sets never
        // compare equal.
        IdsInfo prevIds = new IdsInfo(preferences);
        long interval = 0;
        // Skip the request when a non-organic attribution exists and the ids are unchanged
        if (pendingState != UpdateState.FORCE_UPDATE
                && attribution.isAttributed() && !attribution.isOrganic()
                && idsInfo.equals(prevIds) && (!prevIds.isEmpty() || !idsInfo.isEmpty())) {
            // Because the two sets are already known to be equal, the last clause only needs at
            // least one id to be non-empty; when every id is empty, each update goes to the
            // server.
            interval = updateInterval;
        }
        long now = System.currentTimeMillis();
        long prevUpdate = preferences.getLong("previous_update_time", 0L);
        long willUpdate = prevUpdate + interval;
        // Skips only when the due time is now or later and no more than one hour ahead. Example: a
        // last update 20 minutes ago puts willUpdate 40 minutes ahead, so the request is skipped;
        // 90 minutes ago puts it 30 minutes in the past, so it is sent. A stored time 10 minutes
        // in the future puts willUpdate 70 minutes ahead, so it is also sent.
        if (interval != 0 && willUpdate >= now && (willUpdate - now) <= updateInterval) {
            pendingState = UpdateState.IDLE;
            resetRetry();
            return;
        }
        handler.sendEmptyMessage(MSG_REQUEST_ATTRIBUTE);
    }

    private void requestAttribution() {
        if (nextState != UpdateState.IDLE) {
            resetState();
            return;
        }
        // A receiver is already waiting for connectivity and will re-enter through
        // onNetworkAvailable.
        if (receiverRegistered) {
            return;
        }
        if (isNetworkConnected(context)) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Held for the whole build-and-post sequence and released in the finally block
                    // below.
                    FileLocker.FileLockHolder holder = fileLock.exclusiveLock();
                    final AttributeProto.AttributeRequest request = buildRequest(context, idsInfo);
                    try {
                        final HttpClient.RequestResult<AttributeProto.AttributeResponse> result =
                                HttpClient.post(context, appKey, request, AttributeProto.AttributeResponse.class);
                        if (result.isSuccess()) {
                            AttributeProto.AttributeResponse response = result.getData();
                            AttributionHelper.Attribute attribute = new AttributionHelper.Attribute();
                            attribute.mediaSource = response.mediaSource;
                            attribute.clickTime = response.clickTime;
                            attribute.installTime = response.installTime;
                            attribute.adSiteId = response.adSiteId;
                            attribute.adPlanId = response.adPlanId;
                            attribute.adCampaignId = response.adCampaignId;
                            attribute.adCreativeId = response.adCreativeId;
                            attribute.mtParams = response.mtParams;
                            // extras may be null; each entry is copied into extraInfo, and a
                            // repeated key overwrites the earlier value.
                            if (response.extras != null){
                                for (AttributeProto.AttributeResponse.ExtraEntry extraEntry : response.extras) {
                                    attribute.extraInfo.put(extraEntry.key, extraEntry.value);
                                }
                            }
                            handler.obtainMessage(MSG_ATTRIBUTE_RESULT, attribute).sendToTarget();
                        } else if (result.isEmpty()) {
                            handler.obtainMessage(MSG_ATTRIBUTE_RESULT, null).sendToTarget();
                        } else {
                            throw new Exception("Server Return Failure");
                        }
                    } catch (Throwable e) {
                        handler.sendEmptyMessage(MSG_REQUEST_RETRY);
                    } finally {
                        holder.release();
                    }
                }
            });
        } else {
            // While offline the request waits for the receiver to see a connected network;
            // pendingState stays set, so new update requests queue up in the meantime.
            registerNetworkReceiver();
        }
    }

    /**
     * Within this class it runs only on the executor. The fetcher is given a 5000 ms timeout, and
     * an exception or a null result leaves the empty string.
     */
    public static String getOaid(Context context) {
        SdkGuard.check();
        String oaid = "";
        try {
            GaidFetcher gaidFetcher = new GaidFetcher(context, 5000L, TimeUnit.MILLISECONDS);
            GaidFetcher.GaidResult gaidResult = gaidFetcher.fetch();
            if (gaidResult != null) {
                oaid = gaidResult.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }

    /**
     * Follows the same pattern as getOaid with a 5000 ms timeout, where an exception, including a
     * null result, yields the empty string.
     */
    public static String getGaid(Context context) {
        SdkGuard.check();
        String gaid = "";
        try {
            GaidProvider.GaidResult gaidResult = GaidProvider.fetchGaid(context, 5000L);
            gaid = gaidResult.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gaid;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Emulators get no id at all. Otherwise each source is tried only when the previous one
        // gave null or empty, and exceptions are swallowed so the next source is still reached.
        if (DeviceCheck.isEmulator(context)) {
            return "";
        }
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(id)) {
            try {
                Field field = Build.class.getDeclaredField("SERIAL");
                field.setAccessible(true);
                id = ((String)field.get(null));
            } catch (Exception ignored) {
            }
        }
        // Guarantees a non-null result, which IdsInfo.equals depends on when comparing against
        // stored values.
        return id != null ? id : "";
    }

    public static String getImei(Context context) {
        if (DeviceCheck.isVirtualDevice(context)) {
            return "";
        }
        String imei = "";
        try {
            // Before API 23 permissions were granted at install time, so the runtime check is only
            // needed for apps that target 23 or higher.
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = ImeiProvider.getImei(context);
            }
        } catch (Exception ignored) {
        }
        return imei;
    }

    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts can also report a disconnected state, so the receiver stays
            // registered until a connected network is seen and then unregisters itself.
            if (isNetworkConnected(context)) {
                context.unregisterReceiver(this);
                handler.sendEmptyMessage(MSG_NETWORK_AVAILABLE);
            }
        }
    }

    private void onNetworkAvailable() {
        receiverRegistered = false;
        requestAttribution();
    }

    private void requestUpdate(boolean forced) {
        // While an update is running, requests are merged into nextState, and force always wins,
        // so a routine request never downgrades a queued forced one.
        if (pendingState != UpdateState.IDLE) {
            nextState = forced || nextState == UpdateState.FORCE_UPDATE ? UpdateState.FORCE_UPDATE : UpdateState.ROUTINE_UPDATE;
        } else {
            scheduleUpdate(forced);
        }
    }

    private void registerNetworkReceiver() {
        receiverRegistered = true;
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void deliverCachedAttribution(final AttributionCallback callback) {
        callback.onSuccess(attribution);
    }

    // Exponential backoff, gives up after five attempts
    private void scheduleRetry() {
        if (nextState != UpdateState.IDLE) {
            resetState();
            return;
        }
        // Retry n waits 2^n seconds, giving 2, 4, 8 and 16 s for retries 1 to 4; the fifth
        // consecutive failure calls onFailure and ends the cycle.
        retryCount++;
        if (retryCount < 5) {
            retryDelay = (long) Math.pow(2, retryCount) * 1000L;
        } else {
            pendingState = UpdateState.IDLE;
            resetRetry();
            callback.onFailure();
            return;
        }
        // Each retry goes straight back to requestAttribution and reuses the ids already collected
        // for this cycle.
        handler.sendEmptyMessageDelayed(MSG_REQUEST_ATTRIBUTE, retryDelay);
    }

    private void onAttributeResult(final AttributionHelper.Attribute attribute) {
        pendingState = UpdateState.IDLE;
        resetRetry();
        boolean updated = false;
        PreferenceStore.PreferenceEditor editor = preferences.edit();
        // Ids and the update time are saved for every result, including a null one, so the
        // one-hour skip in collectIds is measured from this point.
        editor.putString("gaid", idsInfo.gaid)
                .putString("android_id", idsInfo.androidId)
                .putString("imei", idsInfo.imei)
                .putString("oaid", idsInfo.oaid)
                .putLong("previous_update_time", System.currentTimeMillis());
        // Only a non-empty record that differs from the current one is saved and reported, so an
        // identical server answer leaves the callback silent.
        if (attribute != null && attribute.isAttributed() && !attribute.equals(attribution)) {
            updated = true;
            editor.putString("media_source", attribute.mediaSource)
                    .putString("click_time", attribute.clickTime)
                    .putString("install_time", attribute.installTime)
                    .putString("ad_site_id", attribute.adSiteId)
                    .putString("ad_plan_id", attribute.adPlanId)
                    .putString("ad_campaign_id", attribute.adCampaignId)
                    .putString("ad_creative_id", attribute.adCreativeId)
                    .putString("extra_info", attribute.extraInfo.toString())
                    .putString("mt_Params", attribute.mtParams);
            attribution = attribute;
        }
        editor.apply();
        if (updated) {
            callback.onSuccess(attribution);
        }
        if (nextState != UpdateState.IDLE) {
            resetState();
        }
    }

    private void resetState() {
        // A forced request is never lost, because if either the queued or the running update was
        // forced, the restarted one is forced as well.
        boolean forceUpdate = nextState == UpdateState.FORCE_UPDATE || pendingState == UpdateState.FORCE_UPDATE;
        nextState = UpdateState.IDLE;
        pendingState = UpdateState.IDLE;
        resetRetry();
        scheduleUpdate(forceUpdate);
    }

    static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Only the first call creates the instance, using the application context; any later call is
     * ignored, along with its callback and appKey.
     */
    public static synchronized void initialize(Context context, AttributionCallback callback, String appKey) {
        if (instance == null) {
            instance = new AttributionManager(context.getApplicationContext(), callback, appKey);
        }
    }

    public static void triggerForceUpdate() {
        // Does nothing before initialize, and otherwise posts a forced update with arg1 set to 1
        // to the main thread.
        if (instance != null) {
            instance.handler.obtainMessage(MSG_PERFORM_UPDATE, 1, 0).sendToTarget();
        }
    }

    private long getFirstInstallTime(Context context) {
        long firstInstallTime = 0;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    private boolean isNewInstall(Context context){
        boolean isNewInstall = false;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // True when the package has not been updated since it was installed, and false if the
            // package info lookup fails.
            isNewInstall =  packageInfo.lastUpdateTime == packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNewInstall;
    }

    private AttributeProto.AttributeRequest buildRequest(Context context, IdsInfo ids) {
        SdkGuard.check();
        AttributeProto.AttributeRequest request = new AttributeProto.AttributeRequest();
        request.androidId = ids.androidId;
        request.gaid = ids.gaid;
        request.oaid = ids.oaid;
        request.imei = ids.imei;
        request.newInstall = isNewInstall(context);
        // Sent as a decimal string of epoch milliseconds, which is "0" when the lookup failed.
        request.firstInstallTime = String.valueOf(getFirstInstallTime(context));
        request.deviceModel = DeviceInfo.getDeviceModel(context);
        request.userAgent = System.getProperty("http.agent");
        return request;
    }


    private void resetRetry() {
        retryCount = 0;
        retryDelay = 1000L;
    }

    /**
     * Snapshot of the four device ids, compared field by field to decide whether the device
     * identity has changed since the last request.
     */
    private static class IdsInfo {
        String gaid;
        String androidId;
        String imei;
        String oaid;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            IdsInfo idsInfo = (IdsInfo) o;
            return Objects.equals(gaid, idsInfo.gaid) && Objects.equals(androidId, idsInfo.androidId) && Objects.equals(imei, idsInfo.imei) && Objects.equals(oaid, idsInfo.oaid);
        }

        @Override
        public String toString() {
            return "IdsInfo{" +
                    "gaid='" + gaid + '\'' +
                    ", androidId='" + androidId + '\'' +
                    ", imei='" + imei + '\'' +
                    ", oaid='" + oaid + '\'' +
                    '}';
        }

        public IdsInfo(PreferenceStore preferences) {
            this.gaid = preferences.getString("gaid", null);
            this.androidId = preferences.getString("android_id", null);
            this.imei = preferences.getString("imei", null);
            this.oaid = preferences.getString("oaid", null);
        }

        public IdsInfo() {
        }

        /**
         * Treats null and empty strings alike, unlike equals, which tells them apart.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(gaid) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid);
        }
    }

    /**
     * IDLE means nothing is running or queued, and FORCE_UPDATE bypasses the one-hour skip in
     * collectIds.
     */
    private enum UpdateState {
        IDLE,
        ROUTINE_UPDATE,
        FORCE_UPDATE
    }
}
