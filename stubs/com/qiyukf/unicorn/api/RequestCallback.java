// Stand-in for the customer-service SDK's request callback: told when a request (e.g. setUserInfo) is done.
package com.qiyukf.unicorn.api;

public interface RequestCallback {
    void onSuccess();
}
