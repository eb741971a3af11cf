// Stand-in for the vivo Push SDK's PushClient: turns push on and delivers this install's regId to
// the app's push receiver.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {

    private static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    private static final String PREFS = "vivo_push_stub";

    private final Context context;

    private PushClient(Context context) {
        this.context = context;
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    /**
     * Empty here; the real SDK checks the app's push setup and can throw VivoPushException.
     */
    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        // One regId per install, made when push is first turned on.
        SharedPreferences prefs = prefs();
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("reg_id", regId).putBoolean("push_on", true).apply();
        // Always reports 0 at once, without asking vivo's push service as the real SDK does.
        listener.onStateChanged(0);
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            OpenClientPushMessageReceiver receiver;
            try {
                receiver = (OpenClientPushMessageReceiver) context.getClassLoader()
                    .loadClass(info.activityInfo.name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + info.activityInfo.name, e);
            }
            receiver.onReceiveRegId(context, regId);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
