/*
 * Receives vivo push SDK callbacks and reports each non-empty registration ID to PushTokenReporter
 * as a "vivo" token.
 */
package com.brateno.server.ctsluckbox.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.brateno.server.ctsluckbox.push.PushTokenReporter;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    public static final String TAG = VivoPushMessageReceiverImpl.class.getSimpleName();

  @Override
  public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    String message = "onNotificationMessageClicked: " + msg.toString() +Thread.currentThread().getName();
  }


  @Override
  public void onReceiveRegId(Context context, String regId) {
    // An empty regId is dropped, leaving any pending promise unsettled.
    if(!TextUtils.isEmpty(regId)) {
      PushTokenReporter.reportToken("vivo",regId);
    }
  }
}
