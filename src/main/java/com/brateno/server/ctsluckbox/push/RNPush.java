/*
 * React Native module whose getPushToken picks one vendor push service by checking the ROM in a
 * fixed order: Huawei, then OPPO-compatible, then vivo. The promise is parked in the static
 * pushPromise before branching. Only the unsupported branch settles it here; every other branch
 * waits for a token or an error that arrives later from a callback or receiver.
 */
package com.brateno.server.ctsluckbox.push;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.brateno.server.ctsluckbox.push.oppo.OppoRegisterCallback;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.vivo.push.PushClient;

/**
 * Asks the ROM's push service for a token. The token comes back through PushTokenReporter, which
 * settles the kept promise.
 */
public class RNPush extends ReactContextBaseJavaModule {

  /**
   * One slot shared by all callers; each getPushToken call replaces any earlier promise held here.
   */
  public static Promise pushPromise;

  public RNPush(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNPush";
  }

  @ReactMethod
  public void getPushToken(Promise promise) {
    pushPromise = promise;
    final Context context = getReactApplicationContext();
    // The first matching branch wins, so a device that passes several checks uses only the
    // earliest.
    if (RomDetector.isHuawei()) {
      // getToken blocks, so it must not run on the main thread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            // An empty answer means the token comes later through HmsPushService.onNewToken.
            String token = HmsInstanceId.getInstance(context).getToken("YOUR_HUAWEI_APP_ID", "HCM");
            if (!TextUtils.isEmpty(token)) {
              PushTokenReporter.reportToken("huawei", token);
            }
          } catch (ApiException e) {
            PushTokenReporter.reportTokenError("huawei", e);
          }
        }
      }).start();
    } else if (RomDetector.isOppoPushSupported(context)) {
      // Initialises the SDK before registering; the registration result goes to
      // OppoRegisterCallback.
      HeytapPushManager.init(context, false);
      HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new OppoRegisterCallback());
    } else if (RomDetector.isVivo()) {
      try {
        PushClient.getInstance(context).initialize();
        // The regId reaches VivoPushMessageReceiverImpl.onReceiveRegId.
        PushClient.getInstance(context).turnOnPush(state -> {
          // Only a non-zero state is reported, with the state number in the error message.
          if (state != 0) {
            PushTokenReporter.reportTokenError("vivo", new Exception("turnOnPush state " + state));
          }
        });
      } catch (Exception e) {
        PushTokenReporter.reportTokenError("vivo", e);
      }
    } else {
      // Rejected right here, because no push service is asked and none will answer.
      promise.reject("unsupported", "no push service on this ROM");
    }
  }
}
