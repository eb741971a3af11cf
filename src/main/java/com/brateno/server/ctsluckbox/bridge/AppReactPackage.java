/*
 * Registers the app's native modules with React Native and keeps a reference to the quick-login
 * module so other code can reach it through getQuickLoginHelper. createNativeModules builds a new
 * list on each call. createViewManagers supplies no custom views.
 */
package com.brateno.server.ctsluckbox.bridge;

import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ViewManager;
import com.brateno.server.ctsluckbox.MainApplication;
import com.brateno.server.ctsluckbox.network.NMHelper;
import com.brateno.server.ctsluckbox.payment.PayModule;
import com.brateno.server.ctsluckbox.push.RNPush;
import com.brateno.server.ctsluckbox.qiyukf.CustomServiceModule;
import com.brateno.server.ctsluckbox.quicklogin.QuickLoginHelper;
import com.brateno.server.ctsluckbox.utils.RNCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppReactPackage implements ReactPackage {
    private QuickLoginHelper quickLoginHelper;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        final List<NativeModule> list = new ArrayList<>();
        list.add(new RNCommonUtils(reactContext));
        list.add(new PayModule(reactContext));
        list.add(new NMHelper(reactContext));
        // The field is replaced on every call, so the getter returns the helper from the latest
        // call, or null before the first one.
        quickLoginHelper = new QuickLoginHelper(reactContext);

        // The SDK is set up here only if privacy consent was given before registration; otherwise
        // the helper is still registered but not set up.
        if (MainApplication.Companion.getInstance().isPrivacyAgreed()) {
            quickLoginHelper.initLoginSdk();
        }
        list.add(quickLoginHelper);
        list.add(new RNPush(reactContext));
        list.add(new CustomServiceModule(reactContext));

        return list;
    }

    @Override
    public List<ViewManager<View, ReactShadowNode<?>>> createViewManagers(ReactApplicationContext reactContext) {
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        // There are no native UI components, so React Native gets an empty, immutable list.
        return Collections.emptyList();
    }

    public final QuickLoginHelper getQuickLoginHelper() {
        return quickLoginHelper;
    }
}
