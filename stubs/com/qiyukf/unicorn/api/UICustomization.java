// Stand-in for the customer-service SDK's UICustomization: look of the service screen (here only the user's avatar).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
