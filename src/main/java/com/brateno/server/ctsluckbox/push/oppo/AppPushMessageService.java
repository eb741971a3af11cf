/*
 * Receives HeyTap push data messages and passes them straight to the SDK's base handling, adding
 * nothing of its own.
 */
package com.brateno.server.ctsluckbox.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppPushMessageService extends DataMessageCallbackService {

  @Override
  public void processMessage(Context context, DataMessage dataMessage) {
    super.processMessage(context, dataMessage);



  }

}
