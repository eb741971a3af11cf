/*
 * Handles HeyTap data messages through the compatibility base service, handing it the application
 * context instead of the context the callback received.
 */
package com.brateno.server.ctsluckbox.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class PushMessageService extends CompatibleDataMessageCallbackService {

  @Override
  public void processMessage(Context context, DataMessage dataMessage) {
    super.processMessage(context.getApplicationContext(), dataMessage);
    dataMessage.getContent();
  }
}
