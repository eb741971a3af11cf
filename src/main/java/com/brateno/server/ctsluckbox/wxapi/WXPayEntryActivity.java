/*
 * Activity that the WeChat SDK delivers results to. onCreate and onNewIntent both pass the
 * delivered intent to an IWXAPI handler built with PayModule.WX_APP_ID, which then calls back
 * onReq or onResp.
 */
package com.brateno.server.ctsluckbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.brateno.server.ctsluckbox.payment.PayModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns pay results to this activity; the result settles the promise of the last wxPay
 * call with errCode and errStr.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayModule.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, or the absence of a pending promise, only closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && PayModule.promise != null) {
            WritableMap map = Arguments.createMap();
            map.putInt("errCode", resp.errCode);
            map.putString("errStr", resp.errStr);
            // Resolved whatever errCode is, so failures arrive as resolved values and the caller
            // must read errCode to tell them apart.
            PayModule.promise.resolve(map);
        }
        finish();
    }
}
