/*
 * Permission states a SdkConfig can hold; new configs start at INIT.
 */
package com.brateno.server.ctsluckbox.sdk;

public enum PermissionState {
    INIT,
    GRANT,
    DENY
}
