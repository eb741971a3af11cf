// Stand-in for React Native's ReactNativeHost (host side only, no JS bridge): builds the one
// ReactApplicationContext and registers every package's native modules in it by name.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /**
     * Created on the first call; the packages' modules are built once, at that time.
     */
    public synchronized ReactApplicationContext getReactApplicationContext() {
        // The context and every module are built synchronously on the calling thread. React Native
        // builds its context through a ReactInstanceManager in the background.
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.registerNativeModule(module);
                }
            }
        }
        return reactContext;
    }
}
