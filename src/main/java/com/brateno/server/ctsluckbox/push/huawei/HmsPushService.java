/*
 * Receives Huawei HMS push callbacks and hands new tokens and token errors to PushTokenReporter
 * under the type "huawei".
 */
package com.brateno.server.ctsluckbox.push.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.brateno.server.ctsluckbox.push.PushTokenReporter;

public class HmsPushService extends HmsMessageService {
  public static final String TAG = HmsPushService.class.getSimpleName();


  @Override
  public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);
    message.getData();
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    // Empty tokens are ignored, so the pending promise stays unsettled until a usable token or an
    // error arrives.
    if(!TextUtils.isEmpty(token)) {
      PushTokenReporter.reportToken("huawei",token);
    }
  }

  @Override
  public void onTokenError(Exception e) {
    super.onTokenError(e);
    // Every token error is forwarded, with no check like the one onNewToken makes.
    PushTokenReporter.reportTokenError("huawei",e);
  }
}
