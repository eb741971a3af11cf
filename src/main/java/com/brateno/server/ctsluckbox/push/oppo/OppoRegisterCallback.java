/*
 * Listens for HeyTap push SDK results and forwards the registration ID to PushTokenReporter as an
 * "oppo" token; the other callbacks do nothing.
 */
package com.brateno.server.ctsluckbox.push.oppo;

import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.brateno.server.ctsluckbox.push.PushTokenReporter;

// OPPO 注册回调实现类
public class OppoRegisterCallback implements ICallBackResultService {

  @Override
  public void onRegister(int responseCode, String registerID) {
    // responseCode is not checked: any non-empty ID is reported, and an empty one leaves the
    // pending promise untouched.
    if(!TextUtils.isEmpty(registerID)) {
      PushTokenReporter.reportToken("oppo",registerID);
    }

  }
  @Override
  public void onUnRegister(int responseCode) {

  }

  @Override
  public void onSetPushTime(int responseCode, String s) {

  }

  @Override
  public void onGetPushStatus(int responseCode, int status) {

  }

  @Override
  public void onGetNotificationStatus(int responseCode, int status) {

  }
  @Override
  public void onError(int responseCode, String errorMessage) {

  }
}
