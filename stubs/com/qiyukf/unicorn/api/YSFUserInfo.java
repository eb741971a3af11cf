// Stand-in for the customer-service SDK's YSFUserInfo: the signed-in user handed to the SDK.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
