// Stand-in for the HMS Push SDK's token service (HmsInstanceId): issues this install's push token
// and hands it to the app's messaging service, as the push service does on a device.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;

import java.util.UUID;

public class HmsInstanceId {

    private static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    private static final String PREFS = "hms_push_stub";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Returns "": the token reaches the app's messaging service through onNewToken.
     */
    public String getToken(String appId, String scope) throws ApiException {
        // One token per install, made on first request.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            HmsMessageService service;
            try {
                service = (HmsMessageService) context.getClassLoader()
                    .loadClass(info.serviceInfo.name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new ApiException("cannot create " + info.serviceInfo.name + ": " + e);
            }
            // Unlike the push service, which starts the app's service so it has a context, this
            // calls onNewToken on a bare new instance that was never attached or created.
            service.onNewToken(token);
        }
        return "";
    }
}
