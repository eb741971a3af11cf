/*
 * Process-wide entry point that starts before any activity. onCreate runs a fixed sequence:
 * publish the instance for the static accessors, pass the channel from DeviceInfo to SdkConfig,
 * and configure the customer-service SDK with the shared options and an image loader. Only when
 * PolicyStore reports the policy accepted does it then mark DeviceCheck and start attribution. The
 * React host is built once per application and supplies the splash-screen and app packages.
 */
package com.brateno.server.ctsluckbox;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.brateno.server.ctsluckbox.bridge.AppReactPackage;
import com.brateno.server.ctsluckbox.qiyukf.GlideImageLoader;
import com.brateno.server.ctsluckbox.sdk.AttributionManager;
import com.brateno.server.ctsluckbox.sdk.SdkConfig;
import com.brateno.server.ctsluckbox.utils.PolicyStore;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.zenralix.matrix.DeviceCheck;
import com.zenralix.matrix.DeviceInfo;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The application: hands the React host its packages, hands the build's channel to SdkConfig,
 * configures the customer-service SDK and, once the privacy policy was accepted, starts attribution.
 */
public final class MainApplication extends Application implements ReactApplication {

    public static final Companion Companion = new Companion();

    /**
     * Assigned in onCreate; until then Companion.getInstance and getContext both return null.
     */
    private static MainApplication instance;

    private static YSFOptions unicornOptions;

    /**
     * Built once per application from this instance; getPackages lists the splash-screen package
     * before the app's own bridge package.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new SplashScreenReactPackage(), new AppReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    /**
     * True once the policy dialog was shown and accepted, so PolicyStore no longer asks.
     */
    public final boolean isPrivacyAgreed() {
        return !PolicyStore.Companion.shouldShowPolicy(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK calls below, so anything they trigger that goes through Companion
        // already finds the application.
        instance = this;
        SdkConfig.Companion.setSdkPrefix(DeviceInfo.getInstance(this).getChannel());
        Unicorn.config(this, "YOUR_UNICORN_APP_KEY", Companion.getUnicornOptions(), new GlideImageLoader(this));
        // When PolicyStore still wants to show the policy, both steps below are skipped for this
        // launch.
        if (isPrivacyAgreed()) {
            DeviceCheck.setPolicyAccepted(this, true);
            AttributionManager.instance.initAttribution();
        }
    }

    public static final class Companion {

        public final MainApplication getInstance() {
            return instance;
        }

        public final Context getContext() {
            return instance;
        }

        /**
         * One options object for the app's life; the customer-service module edits it in place.
         */
        public final YSFOptions getUnicornOptions() {
            if (unicornOptions == null) {
                unicornOptions = new YSFOptions();
                // Filled in right away, so callers can set customization fields without a null
                // check.
                unicornOptions.uiCustomization = new UICustomization();
            }
            return unicornOptions;
        }

        private Companion() {
        }
    }
}
