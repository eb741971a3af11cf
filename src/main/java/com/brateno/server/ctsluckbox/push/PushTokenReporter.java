/*
 * Settles the pending promise in RNPush.pushPromise with a vendor push token or a token error;
 * when no promise is set, the report is dropped.
 */
package com.brateno.server.ctsluckbox.push;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

public class PushTokenReporter {

  public static void reportToken(String pushType,String token){
  if (RNPush.pushPromise!=null){

    try {
      WritableMap map = Arguments.createMap();

      map.putString("pushType",pushType);
      // The token is sent to JavaScript under the key reqId.
      map.putString("reqId",token);
      RNPush.pushPromise.resolve(map);
    } catch (Exception e) {

      RNPush.pushPromise.reject(e);
    }
  }


  }

  public static void reportTokenError(String pushType,Exception error){
      Promise promise=RNPush.pushPromise;
      if (promise!=null){
        // pushType becomes the rejection code.
        promise.reject(pushType,error);

      }

  }
}
