/*
 * Exposes client info, device info and a connectivity check to React Native JavaScript as a native
 * module. Each bridge method makes one call using the application context kept since construction
 * and settles the given promise with the result.
 */
package com.brateno.server.ctsluckbox.network;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public final class NMHelper extends ReactContextBaseJavaModule {

    private final ReactApplicationContext mContext;

    /**
     * Keeps the context also handed to the base class, so the bridge methods can pass it to the
     * collector and the network utility.
     */
    public NMHelper(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @NonNull
    public final ReactApplicationContext getMContext() {
        return this.mContext;
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds this module by this exact name, so changing it breaks lookups on that
        // side.
        return "RnNMHelper";
    }

    /**
     * Resolves with the client-info map. Any exception while collecting rejects the promise
     * instead of leaving the call.
     */
    @ReactMethod
    public final void buildClientInfo(@NonNull Promise promise) {
        try {
            ReadableMap info = InfoCollector.instance.collectClientInfo(mContext);
            promise.resolve(info);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Same pattern as buildClientInfo, but resolves with the device-info map.
     */
    @ReactMethod
    public final void buildDeviceInfo(@NonNull Promise promise) {
        try {
            ReadableMap info = InfoCollector.instance.collectDeviceInfo(mContext);
            promise.resolve(info);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Resolves with the utility's availability result. This method has no catch, so an exception
     * propagates out of it rather than rejecting the promise.
     */
    @ReactMethod()
    public final void isConnected(@NonNull Promise promise) {
        promise.resolve(NetworkUtils.INSTANCE.isNetworkAvailable(mContext));
    }
}
