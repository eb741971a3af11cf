/*
 * Boots MainActivity through Robolectric with the app's manifest, then prints the application
 * class, whether the activity is still up, whether the latest dialog is showing, the name of every
 * native module in the React context, and the main component name. Nothing is asserted, so the
 * method only shows what the host sets up at start.
 */
package com.brateno.server.ctsluckbox;

import android.app.Dialog;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start example (not part of the test run): launches the app through its manifest
 * and prints what the host shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // getLatestDialog gives null when no dialog was created, which is why the null check comes
        // before isShowing.
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("application:    " + app.getClass().getName());
        System.out.println("activity:       " + activity.getClass().getName() + (activity.isFinishing() ? "" : " (shown)"));
        System.out.println("splash dialog:  " + (splash != null && splash.isShowing() ? "showing" : "not shown"));
        System.out.print("native modules:");
        // MainActivity's onCreate has already built the context, so this lists the modules
        // registered at that time.
        for (NativeModule module : app.getReactNativeHost().getReactApplicationContext().getNativeModules()) {
            System.out.print(" " + module.getName());
        }
        System.out.println();
        System.out.println("main component: " + activity.getMainComponentName());
    }
}
