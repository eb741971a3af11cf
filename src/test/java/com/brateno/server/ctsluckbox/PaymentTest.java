package com.brateno.server.ctsluckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.brateno.server.ctsluckbox.payment.PayModule;
import com.brateno.server.ctsluckbox.utils.RNCommonUtils;
import com.brateno.server.ctsluckbox.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in, Alipay and WeChat Pay, reached through the React host. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private ReactApplicationContext ctx;

    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ctx = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactApplicationContext();
    }

    @After
    public void resetStatics() {
        WXAPIFactory.setWXAppInstalled(false);
        PayModule.promise = null;
        PayModule.WX_APP_ID = "YOUR_WX_APP_ID";
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
    }

    private RNCommonUtils utils() {
        return (RNCommonUtils) ctx.getNativeModule("RNCommonUtils");
    }

    private PayModule pay() {
        return (PayModule) ctx.getNativeModule("PayModule");
    }

    private static JavaOnlyMap wxParams() {
        return JavaOnlyMap.of("appId", "wx123", "partnerId", "p1", "prepayId", "pre1", "packageValue", "Sign=WXPay",
                "nonceStr", "n1", "timeStamp", "1700000000", "sign", "s1");
    }

    private static WXPayEntryActivity answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatSignInSendsAuthRequest() {
        WXAPIFactory.setWXAppInstalled(true);
        utils().regToWx();
        utils().sendAuthReq(true);
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.getLastSentReq();
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wx_bind_state", req.state);
        utils().sendAuthReq(false);
        assertEquals("wx_login_state", ((SendAuth.Req) WXAPIFactory.getLastSentReq()).state);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatSignInWithoutWeChatShowsToast() {
        BaseReq before = WXAPIFactory.getLastSentReq();
        utils().regToWx();
        utils().sendAuthReq(false);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertSame(before, WXAPIFactory.getLastSentReq());
    }

    @Test
    public void alipayPaysUrlEncodedOrderAndResolvesOutcome() throws Exception {
        pay().setAlipaySandbox(true);
        assertTrue(EnvUtils.isSandBox());
        PromiseImpl promise = new PromiseImpl();
        pay().alipay(JavaOnlyMap.of("a", "1", "b", "x y", "subject", "盲盒&=", "total_amount", "9.90"), promise);
        assertTrue(promise.await(5000));
        assertEquals("a=1&b=x+y&subject=%E7%9B%B2%E7%9B%92%26%3D&total_amount=9.90", PayTask.getLastOrderInfo());
        ReadableMap result = (ReadableMap) promise.getResult();
        assertEquals("6001", result.getString("resultStatus"));
        assertEquals("user cancelled", result.getString("memo"));
        assertEquals("", result.getString("result"));
        pay().setAlipaySandbox(false);
        assertFalse(EnvUtils.isSandBox());
    }

    @Test
    public void alipayRejectsNonStringParam() throws Exception {
        PromiseImpl promise = new PromiseImpl();
        pay().alipay(JavaOnlyMap.of("subject", "box", "total_amount", 9.9), promise);
        assertTrue(promise.await(5000));
        assertTrue(promise.isRejected());
        assertTrue(promise.getThrowable() instanceof ClassCastException);
    }

    @Test
    public void wxPayAnswerSettlesPromiseThroughEntryActivity() {
        WXAPIFactory.setWXAppInstalled(true);
        PromiseImpl promise = new PromiseImpl();
        pay().wxPay(wxParams(), promise);
        PayReq req = (PayReq) WXAPIFactory.getLastSentReq();
        assertEquals("wx123/p1/pre1/Sign=WXPay/n1/1700000000/s1", req.appId + "/" + req.partnerId + "/" + req.prepayId
                + "/" + req.packageValue + "/" + req.nonceStr + "/" + req.timeStamp + "/" + req.sign);
        assertEquals("wx123", PayModule.WX_APP_ID);
        assertFalse(promise.isResolved() || promise.isRejected());

        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        WXPayEntryActivity activity = answer(resp);
        assertTrue(activity.isFinishing());
        ReadableMap result = (ReadableMap) promise.getResult();
        assertEquals(-2, result.getInt("errCode"));
        assertEquals("cancelled", result.getString("errStr"));
    }

    @Test
    public void wxPayWithoutWeChatRejects() {
        PromiseImpl promise = new PromiseImpl();
        pay().wxPay(wxParams(), promise);
        assertTrue(promise.isRejected());
        assertEquals("not installed", promise.getCode());
        assertNull(PayModule.promise);
    }

    @Test
    public void wxPayRejectsNonStringParam() {
        WXAPIFactory.setWXAppInstalled(true);
        PromiseImpl promise = new PromiseImpl();
        pay().wxPay(JavaOnlyMap.of("appId", "wx123", "timeStamp", 1700000000), promise);
        assertTrue(promise.isRejected());
        assertTrue(promise.getThrowable() instanceof ClassCastException);
    }

    @Test
    public void entryActivityLeavesPayPromiseOnOtherAnswers() {
        PromiseImpl promise = new PromiseImpl();
        PayModule.promise = promise;
        WXPayEntryActivity activity = answer(new SendAuth.Resp());
        assertTrue(activity.isFinishing());
        assertFalse(promise.isResolved() || promise.isRejected());
    }
}
