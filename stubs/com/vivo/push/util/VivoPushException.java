// Stand-in for the vivo Push SDK's VivoPushException: the checked exception PushClient.initialize declares.
package com.vivo.push.util;

public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
