/*
 * Reports whether the SDK prefix from SdkConfig marks a test channel.
 */
package com.brateno.server.ctsluckbox.utils;

import kotlin.text.StringsKt;

import com.brateno.server.ctsluckbox.sdk.SdkConfig;

public final class ChannelChecker {

    public static final ChannelChecker INSTANCE = new ChannelChecker();

    public final boolean isTestChannel() {

        // True when the prefix is exactly "A0" or contains "test" in any letter case.
        return "A0".equals(SdkConfig.Companion.getSdkPrefix())
                || StringsKt.contains(SdkConfig.Companion.getSdkPrefix(), "test", true);
    }

    private ChannelChecker() {
    }


}
