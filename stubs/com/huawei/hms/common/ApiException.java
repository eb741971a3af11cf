// Stand-in for the HMS SDK's ApiException: the checked exception HMS calls throw.
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
