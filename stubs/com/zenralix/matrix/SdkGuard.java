// Stand-in for the device SDK's (com.zenralix.matrix) guard: SDK work that collects device ids
// is refused until the user accepted the privacy policy (see DeviceCheck.setPolicyAccepted).
package com.zenralix.matrix;

public final class SdkGuard {

    private SdkGuard() {
    }

    public static void check() {
        if (!DeviceCheck.isPolicyAccepted()) {
            throw new IllegalStateException("Privacy policy not accepted");
        }
    }
}
