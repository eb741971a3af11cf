/*
 * Exposes device, file, policy, attribution, store, WeChat login and push helpers to JavaScript as
 * the React Native module "RNCommonUtils"; each @ReactMethod answers through its Promise or acts
 * without a reply. The constructor stores the context in the static rnContext. Companion.sendEvent
 * uses it to emit device events, and actionViewIntent uses it to register its lifecycle listener,
 * so both need a module instance to exist first. regToWx must run before sendAuthReq, because it
 * creates the iwxapi handle that sendAuthReq uses. Policy state is read through PolicyStore in
 * shouldShowPolicyDialog and written in updatePolicyDialogShownState.
 */
package com.brateno.server.ctsluckbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.heytap.msp.push.HeytapPushManager;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.DeviceCheck;
import com.zenralix.matrix.VersionInfo;
import com.brateno.server.ctsluckbox.MainApplication;
import com.brateno.server.ctsluckbox.push.RomDetector;
import com.brateno.server.ctsluckbox.sdk.SdkConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public final class RNCommonUtils extends ReactContextBaseJavaModule {
    private final String TAG = "RNCommonUtils";
    private IWXAPI iwxapi;

    public RNCommonUtils(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        // rnContext is static, so Companion and the listener code see the context of the module
        // built last.
        rnContext = reactContext;
    }


    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches these methods under this name.
        return "RNCommonUtils";
    }

    public final String getTAG() {
        return TAG;
    }

    @ReactMethod
    public final void shouldShowPolicyDialog(@NonNull Promise promise) {
        promise.resolve(PolicyStore.Companion.shouldShowPolicy(MainApplication.Companion.getContext()));
    }

    public static final class Companion {

        /**
         * Emits eventName with params to JavaScript listeners. Nothing is sent, and no error is
         * raised, while no module has been built or the emitter module is null.
         */
        public final void sendEvent(@NonNull String eventName, @NonNull WritableMap params) {
            ReactContext reactContext = getReactContext();
            if (reactContext != null) {
                DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                if (jsModule != null) {
                    jsModule.emit(eventName, params);
                }
            }

        }

        private Companion() {
        }


        public final ReactApplicationContext getReactContext() {
            return rnContext;
        }
    }

    /**
     * Set once a viewer is launched; the resume listener resolves the promise only while this is
     * true.
     */
    private boolean actionViewVisible;

    public static final Companion Companion = new Companion();

    private static ReactApplicationContext rnContext;

    /**
     * Opens the file at path in an app that can view mimeType, and resolves null when this app
     * later resumes. It resolves false when no activity is current, and rejects with
     * "EUNSPECIFIED" if building the URI or starting the activity throws.
     */
    @ReactMethod
    public final void actionViewIntent(@NonNull String path, String mimeType, @NonNull Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.resolve(false);
            return;
        }
        try {
            // Needs a provider under the authority "<package>.provider" whose paths cover the
            // file; otherwise getUriForFile throws IllegalArgumentException, which lands in the
            // catch.
            Uri u = androidx.core.content.FileProvider.getUriForFile(currentActivity, getReactApplicationContext().getPackageName()
                            + ".provider",
                    new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(u, mimeType);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Needed because the intent is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager packageManager = currentActivity.getPackageManager();
                // If no app handles the type, nothing starts, but the listener below is still
                // registered and resolves the promise on the next resume.
                if (intent.resolveActivity(packageManager) != null) {
                    getReactApplicationContext().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse("file://" + path), mimeType)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(intent);
            }
            actionViewVisible = true;
            // Resolves once the app comes back to the foreground, then unregisters itself.
            LifecycleEventListener lifecycleEventListener = new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                    if (actionViewVisible) {
                        promise.resolve(null);
                    }
                    final ReactContext reactContext = RNCommonUtils.Companion.getReactContext();
                    if (reactContext != null) {
                        // Removing itself keeps later resumes from resolving the same promise
                        // again.
                        reactContext.removeLifecycleEventListener(this);
                    }
                }

                @Override
                public void onHostPause() {
                }

                @Override
                public void onHostDestroy() {
                }
            };
            ReactContext reactContext = rnContext;
            if (reactContext != null) {
                reactContext.addLifecycleEventListener(lifecycleEventListener);
            }
        } catch (Exception e) {
            promise.reject("EUNSPECIFIED", e.getLocalizedMessage());
        }
    }

    /**
     * Resolves true only when the path is non-empty, the file exists and File.delete succeeds. It
     * resolves false in every other case, including when no activity is current.
     */
    @ReactMethod
    public final void deleteFile(@NonNull String filePath, @NonNull Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.resolve(false);
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                promise.resolve(file.delete());
                return;
            }
        }
        promise.resolve(false);
    }

    @ReactMethod
    public final void getChannel(@NonNull Promise promise) {
        // Returns the same SDK prefix that ChannelChecker compares against.
        promise.resolve(SdkConfig.Companion.getSdkPrefix());
    }

    @ReactMethod
    public final void updatePolicyDialogShownState() {
        final Context cxt = MainApplication.Companion.getContext();
        // Records acceptance in DeviceCheck and marks the dialog as shown, so later
        // shouldShowPolicyDialog calls resolve false.
        DeviceCheck.setPolicyAccepted(cxt, true);
        PolicyStore.Companion.setPolicyShown(MainApplication.Companion.getContext());
    }

    @ReactMethod
    public final void attributionNow() {
        AttributionHelper.refresh();
    }

    @ReactMethod
    public final void attributeStatus(@NonNull Promise promise) {
        final Context cxt = MainApplication.Companion.getContext();
        AttributionHelper.Attribute attribute = AttributionHelper.loadCachedAttribution(cxt);
        // Resolves false both when nothing is cached and when the cached result is not attributed.
        if (attribute != null && attribute.isAttributed()) {
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public final void attributeMediaSource(@NonNull Promise promise) {
        final Context cxt = MainApplication.Companion.getContext();
        final AttributionHelper.Attribute attr = AttributionHelper.loadCachedAttribution(cxt);

        if (attr != null) {
            promise.resolve(attr.mediaSource);
        } else {
            // With no cached attribution, resolves an empty string rather than null.
            promise.resolve("");
        }
    }

    @ReactMethod
    public final void getVersionCode(@NonNull Promise promise) {
        promise.resolve(VersionInfo.getInstance(MainApplication.Companion.getContext()).getVersionCode());
    }


    @ReactMethod
    public final void getVersionName(@NonNull Promise promise) {
        promise.resolve(VersionInfo.getInstance(MainApplication.Companion.getContext()).getVersionName());
    }

    @ReactMethod
    public final void jumpMarket(@NonNull Promise promise) {
        Activity currentActivity = this.getCurrentActivity();
        if (currentActivity == null) {
            promise.resolve(false);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + currentActivity.getPackageName()));
            if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                currentActivity.startActivity(intent);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }

        }
    }

    @ReactMethod
    public final void sendAuthReq(boolean isBind) {
        // The install check runs only after regToWx has set iwxapi. With iwxapi null, the request
        // is built but not sent, and no reply is given.
        if (iwxapi != null && !iwxapi.isWXAppInstalled()) {
            ToastHelper.INSTANCE.showToast("未安装微信");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state string in its response, which lets that response be told apart
        // as a bind or a login.
        req.state = isBind ? "wx_bind_state" : "wx_login_state";
        if (iwxapi != null)
            iwxapi.sendReq(req);
    }


    @ReactMethod
    public final void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(rnContext, "YOUR_WECHAT_APP_ID", true);
        if (iwxapi != null)
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @ReactMethod
    public final void intentPushData(@NonNull Promise promise) {

        try {
            final Activity currentActivity = getCurrentActivity();
            final Intent intent = currentActivity == null ? null : currentActivity.getIntent();
            // Rejects with "no value" when there is no activity, intent or intent data. Otherwise
            // it resolves the "data" query parameter, or null when the URI has none.
            if (intent == null || intent.getData() == null) {
                promise.reject(null, "no value");
                return;
            }
            String data = null;
            final Uri uri = intent.getData();
            if (uri != null) {
                data = uri.getQueryParameter("data");
            }
            promise.resolve(data);
        } catch (Exception e) {
            promise.reject(e);
        }

    }

    @ReactMethod
    public final void finishPage() {

        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }

    }


    @ReactMethod
    public final void requestNotificationPermission() {

        try {

            // Only ROMs that RomDetector reports as supporting OPPO push get the HeytapPushManager
            // request. Any exception is swallowed, and JavaScript gets no result either way.
            if (RomDetector.isOppoPushSupported(rnContext)) {
                HeytapPushManager.requestNotificationPermission();
            }
        } catch (Exception ignore) {

        }
    }

    @ReactMethod
    public final void openSettings(@NonNull Promise promise) {
        final Activity currentActivity = this.getCurrentActivity();
        if (currentActivity == null) {
            promise.resolve(false);
        } else {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                currentActivity.startActivity(intent);
                promise.resolve(true);
            } catch (Exception e) {
                // Rejects with only the exception message when no settings screen can be started.
                promise.reject(e.getMessage());
            }

        }
    }

    @ReactMethod
    public final void exitApp() {
        // Ends the whole process at once, without running activity lifecycle callbacks.
        System.exit(0);
    }


}
