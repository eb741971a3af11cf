/*
 * Posts message code 3 to the stored instance's handler to signal that the network is available,
 * and does nothing when there is no instance.
 */
package com.zenralix.attribute;

import android.os.Handler;

public class AttributionDispatcher {
    private static AttributionDispatcher instance;

    private Handler handler;

    public static void notifyNetworkAvailable() {
        if (instance != null) {
            instance.handler.obtainMessage(3).sendToTarget();
        }
    }
}
