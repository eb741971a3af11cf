// Stand-in for the WeChat Open SDK's WXAPIFactory (a sign-in and billing service): WeChat counts as
// not installed unless a test calls setWXAppInstalled(true). Requests handed to WeChat are kept;
// intents WeChat sends back are turned into responses for the event handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile boolean wxAppInstalled = false;
    private static volatile BaseReq lastSentReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi();
    }

    /**
     * Test-only switch; default false (WeChat not installed).
     */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /**
     * The last request handed to WeChat (sendReq while installed), or null.
     */
    public static BaseReq getLastSentReq() {
        return lastSentReq;
    }

    private static final class WXApi implements IWXAPI {
        @Override
        public boolean isWXAppInstalled() {
            // Reads the test switch, where the real SDK checks whether the WeChat app is on the
            // device.
            return wxAppInstalled;
        }

        @Override
        public boolean registerApp(String appId) {
            return wxAppInstalled;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!wxAppInstalled) {
                return false;
            }
            // The request is only kept for getLastSentReq; the real SDK opens WeChat with it.
            lastSentReq = req;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt(BaseResp.KEY_COMMAND_TYPE, 0)) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                // Any other command type gives false and onReq is never called, unlike the real
                // SDK, which also passes WeChat's requests to onReq.
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
