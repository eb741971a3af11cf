/*
 * Exposes Alipay and WeChat Pay to React Native JavaScript as a native module. alipay builds an
 * order string from the JS map with QueryStringBuilder, runs the Alipay SDK on a background thread
 * and settles the promise with the SDK's result fields. wxPay fills a WeChat PayReq from the map
 * and sends it, but only rejects directly; a promise whose request is sent stays in the static
 * promise field. wxPay also overwrites the static WX_APP_ID with the app ID it used.
 */
package com.brateno.server.ctsluckbox.payment;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brateno.server.ctsluckbox.payment.query.QueryStringBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    /**
     * Holds the promise of the latest wxPay call that reached sending; each such call replaces the
     * previous one, so only the newest is reachable here.
     */
    public static Promise promise;
    /**
     * Replaced by the appId of every wxPay call that gets past the install check.
     */
    public static String WX_APP_ID="YOUR_WX_APP_ID";


    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        this.reactContext = reactContext;
    }
    @ReactMethod
public void setAlipayScheme(String scheme) {
}
      @ReactMethod
  public void setAlipaySandbox(final Boolean sandbox) {
    // Switches the Alipay SDK's global environment for every later PayTask; a null Boolean throws
    // on unboxing.
    if (sandbox) {
      EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
    } else {
      EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
    }
  }
    @ReactMethod
    public void alipay(final ReadableMap params, final Promise promise) {
        // payV2 waits for the Alipay flow to finish, so it runs on a new thread rather than on the
        // bridge thread that invoked this method.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
          // Every value in params must be a string; see QueryStringBuilder for how pairs are
          // encoded and joined.
          String orderInfo=QueryStringBuilder.toQueryString(params);

                    //调用支付接口，获取支付结果
                    final PayTask alipay = new PayTask(getCurrentActivity());
                    Map<String, String> result = alipay.payV2(orderInfo,true);


                    WritableMap map = Arguments.createMap();
                    // Keys missing from the SDK result come through as null strings in the JS map.
                    map.putString("memo",result.get("memo"));
                    map.putString("result",result.get("result"));
                    map.putString("resultStatus",result.get("resultStatus"));
                    promise.resolve(map);



                } catch (Exception e) {
                    // Any failure, including a non-string param, rejects with the exception
                    // instead of leaving the JS promise pending.
                    promise.reject(e);
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }

    @ReactMethod
    public void wxPay(ReadableMap params, Promise promise) {
        try {

            final IWXAPI msgApi = WXAPIFactory.createWXAPI(getCurrentActivity(), params.getString("appId"));

            // Returns before WX_APP_ID or the static promise are touched, rejecting with the code
            // "not installed".
            if (!msgApi.isWXAppInstalled()) {
                promise.reject("not installed", new Exception("not installed"));
                return;
            }

            final PayReq payReq = new PayReq();
            payReq.appId = params.getString("appId");
            WX_APP_ID=params.getString("appId");
            payReq.partnerId = params.getString("partnerId");
            payReq.prepayId = params.getString("prepayId");
            payReq.packageValue = params.getString("packageValue");
            payReq.nonceStr = params.getString("nonceStr");
            payReq.timeStamp = params.getString("timeStamp");

            payReq.sign = params.getString("sign");

            //注册
            msgApi.registerApp(payReq.appId);
            // Stored before sending so the promise outlives this call; on success this method
            // neither resolves nor rejects it.
            PayModule.promise = promise;
            //调用支付请求
            boolean success = msgApi.sendReq(payReq);
            // A false return means the request was not handed off; the promise is rejected here
            // even though it is also kept in the static field.
            if (!success) {
                promise.reject(new Exception("setReq error"));
            }

        }catch (Exception e){
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module in NativeModules.
        return "PayModule";
    }

}
