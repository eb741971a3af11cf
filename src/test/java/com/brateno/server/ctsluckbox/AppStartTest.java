package com.brateno.server.ctsluckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;


import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.brateno.server.ctsluckbox.utils.PolicyStore;
import com.quicklogin.QuickLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void resetSignInSdk() {
        ReflectionHelpers.setField(QuickLogin.getInstance(), "businessId", null);
    }

    @Test
    public void startShowsSplashAndRegistersEveryModule() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, MainApplication.Companion.getInstance());

        Dialog splash = ShadowDialog.getLatestDialog();
        assertNotNull(splash);
        assertTrue(splash.isShowing());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(0x33000000, activity.getWindow().getStatusBarColor());

        ReactApplicationContext context = app.getReactNativeHost().getReactApplicationContext();
        List<String> names = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            names.add(module.getName());
        }
        assertEquals(List.of("SplashScreen", "RNCommonUtils", "PayModule", "RnNMHelper", "QuickLoginHelper",
                "RNPush", "CustomService"), names);
        assertEquals(activity, context.getCurrentActivity());
        assertEquals("luckybox", activity.getMainComponentName());
        assertFalse(QuickLogin.getInstance().isInitialized());
    }

    @Test
    public void signInSdkIsInitialisedOncePolicyAgreed() {
        PolicyStore.Companion.setPolicyShown(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(QuickLogin.getInstance().isInitialized());
    }
}
