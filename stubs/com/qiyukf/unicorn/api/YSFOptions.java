// Stand-in for the customer-service SDK's YSFOptions: SDK options; uiCustomization starts null.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
}
