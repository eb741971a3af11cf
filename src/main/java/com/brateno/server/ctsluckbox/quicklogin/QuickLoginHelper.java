/*
 * React Native module named QuickLoginHelper that initialises the one-click sign-in SDK with the
 * React application context.
 */
package com.brateno.server.ctsluckbox.quicklogin;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.quicklogin.QuickLogin;

/**
 * React Native module for the one-click sign-in SDK.
 */
public final class QuickLoginHelper extends ReactContextBaseJavaModule {

    public QuickLoginHelper(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QuickLoginHelper";
    }

    public final void initLoginSdk() {
        QuickLogin.getInstance().init(getReactApplicationContext(), "YOUR_QUICK_LOGIN_BUSINESS_ID");
    }
}
