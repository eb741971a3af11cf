/*
 * Bridges React Native to the Unicorn customer-service SDK: JavaScript logs users in and out,
 * opens a support chat plain or with an order card, and stores the order list that
 * SelectedOrderActivity later reads. Both chat-opening methods first write the given avatar into
 * the shared Unicorn options from MainApplication and push them with Unicorn.updateOptions. They
 * then open the service screen with sessions that can be closed and queues that can be left. The
 * constructor stores the React context in a static field, which the nested EventEmitter uses to
 * emit events to JavaScript.
 */
package com.brateno.server.ctsluckbox.qiyukf;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brateno.server.ctsluckbox.MainApplication;
import com.brateno.server.ctsluckbox.storage.SharedPreferenceUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public final class CustomServiceModule extends ReactContextBaseJavaModule {
    public static final EventEmitter Companion = new EventEmitter();
    /**
     * Set by every construction, so the most recently created module's context is the one events
     * go to.
     */
    private static ReactApplicationContext rnContext;

    public static final class EventEmitter {
        private EventEmitter() {
        }

        /**
         * Skips the emit without error when no context has been stored yet or the emitter module
         * is unavailable.
         */
        public final void sendEvent(String eventName, WritableMap params) {
            DeviceEventManagerModule.RCTDeviceEventEmitter jsModule;
            ReactContext reactContext = getReactContext();
            if (reactContext != null && (jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)) != null) {
                jsModule.emit(eventName, params);
            }
        }

        public final ReactApplicationContext getReactContext() {
            return CustomServiceModule.rnContext;
        }
    }

    public CustomServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        rnContext = reactContext;
    }

    private final ProductDetail getProductDetail(ReadableMap map) {
        // String.valueOf turns a missing goodsName into the text "null"; orderId is formatted into
        // the description and goodsImg becomes the card picture.
        return new ProductDetail.Builder().setTitle(String.valueOf(map.getString("goodsName"))).setDesc(String.format("\u8ba2\u5355\u7f16\u53f7:%s", map.getString("orderId"))).setPicture(map.getString("goodsImg")).setShow(1).build();
    }

    @Override
    public String getName() {
        return "CustomService";
    }

    @ReactMethod
    public final void login(ReadableMap readableMap) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = readableMap.getString("uid");
        userInfo.data = readableMap.getString("data");
        // No callback is passed, so the outcome of setting the user is not reported back to
        // JavaScript.
        Unicorn.setUserInfo(userInfo, null);
    }

    @ReactMethod
    public final void logout() {
        Unicorn.logout();
    }

    @ReactMethod
    public final void openWithOrder(ReadableMap params, Promise promise) {
        ProductDetail productDetail = getProductDetail(params);
        // The options object is shared and changed in place, so this avatar stays in effect for
        // later sessions until another call replaces it.
        MainApplication.Companion.getUnicornOptions().uiCustomization.rightAvatar = params.getString("avatar");
        Unicorn.updateOptions(MainApplication.Companion.getUnicornOptions());
        consultService(rnContext, "", "", productDetail);
        // Resolves as soon as the service screen has been requested, not when the chat ends.
        promise.resolve(null);
    }

    @ReactMethod
    public final void setOrderList(String params) {
        // Stores the raw string unparsed; SelectedOrderActivity parses it as a JSON array when it
        // loads.
        SharedPreferenceUtil.companion.putString("order_list", params);
    }

    @ReactMethod
    public final void startService(ReadableMap params, Promise promise) {
        // The JS "source" value becomes the consult source's title; unlike openWithOrder, no
        // product card is attached.
        ConsultSource consultSource = new ConsultSource("", params.getString("source"), "");
        MainApplication.Companion.getUnicornOptions().uiCustomization.rightAvatar = params.getString("avatar");
        Unicorn.updateOptions(MainApplication.Companion.getUnicornOptions());
        SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
        sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true).setQuitQueuePrompt("\u5df2\u7ecf\u9000\u51fa\u961f\u5217");
        consultSource.sessionLifeCycleOptions = sessionLifeCycleOptions;
        Unicorn.openServiceActivity(rnContext, "\u5ba2\u670d", consultSource);
        promise.resolve(null);
    }

    private final void sendOtherPhoneLogin() {
        WritableMap map = Arguments.createMap();
        // Emits "other_phone" to JavaScript with an empty payload.
        Companion.sendEvent("other_phone", map);
    }

    /**
     * Attaches the product detail to a new consult source built from uri and title, then opens the
     * service activity; openWithOrder passes empty strings for both.
     */
    public final void consultService(Context context, String uri, String title, ProductDetail productDetail) {
        ConsultSource consultSource = new ConsultSource(uri, title, null);
        consultSource.isSendProductonRobot = true;
        consultSource.productDetail = productDetail;
        SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
        sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true).setQuitQueuePrompt("\u5df2\u7ecf\u9000\u51fa\u961f\u5217");
        consultSource.sessionLifeCycleOptions = sessionLifeCycleOptions;
        Unicorn.openServiceActivity(context, "\u5ba2\u670d", consultSource);
    }
}
