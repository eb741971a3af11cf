package com.brateno.server.ctsluckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateno.server.ctsluckbox.qiyukf.CustomServiceModule;
import com.brateno.server.ctsluckbox.qiyukf.SelectedOrderActivity;
import com.bumptech.glide.Glide;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer service through the "CustomService" module and the order list screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {
    private CustomServiceModule service;

    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        service = (CustomServiceModule) ((MainApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactApplicationContext().getNativeModule("CustomService");
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    @Test
    public void loginConsultAndLogout() {
        service.login(JavaOnlyMap.of("uid", "u42", "data", "[{\"key\":\"real_name\",\"value\":\"Ann\"}]"));
        assertEquals("u42", Unicorn.getUserInfo().userId);
        assertEquals("[{\"key\":\"real_name\",\"value\":\"Ann\"}]", Unicorn.getUserInfo().data);

        PromiseImpl opened = new PromiseImpl();
        service.openWithOrder(JavaOnlyMap.of("goodsName", "Lucky box", "orderId", "NO123",
                "goodsImg", "https://img.example/box.png", "avatar", "https://img.example/me.png"), opened);
        assertTrue(opened.isResolved());
        ConsultSource consult = Unicorn.getLastConsult();
        ProductDetail product = consult.productDetail;
        assertEquals("客服", Unicorn.getLastTitle());
        assertTrue(consult.isSendProductonRobot);
        assertEquals("Lucky box|订单编号:NO123|https://img.example/box.png|1",
                product.getTitle() + "|" + product.getDesc() + "|" + product.getPicture() + "|" + product.getShow());
        assertEquals("https://img.example/me.png", Unicorn.getOptions().uiCustomization.rightAvatar);

        PromiseImpl started = new PromiseImpl();
        service.startService(JavaOnlyMap.of("source", "order page", "avatar", "a2"), started);
        assertTrue(started.isResolved());
        consult = Unicorn.getLastConsult();
        assertEquals("order page", consult.title);
        assertNull(consult.productDetail);
        assertTrue(consult.sessionLifeCycleOptions.canCloseSession && consult.sessionLifeCycleOptions.canQuitQueue);
        assertEquals("a2", Unicorn.getOptions().uiCustomization.rightAvatar);

        service.logout();
        assertNull(Unicorn.getUserInfo());
    }

    @Test
    public void orderScreenListsSavedOrdersAndTapCloses() {
        service.setOrderList("[{\"goodsName\":\"Box A\",\"orderId\":\"A1\",\"goodsImg\":\"\"},"
                + "{\"goodsName\":\"Box B\",\"orderId\":\"B2\",\"goodsImg\":\"\"}]");
        SelectedOrderActivity activity = Robolectric.buildActivity(SelectedOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(2131231204);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Box B", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("订单编号:B2", ((TextView) row.findViewById(R.id.order_id)).getText().toString());
        row.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderScreenWithoutOrdersClosesByBackIcon() {
        service.setOrderList("");
        SelectedOrderActivity activity = Robolectric.buildActivity(SelectedOrderActivity.class).setup().get();
        assertNull(((RecyclerView) activity.findViewById(2131231204)).getAdapter());
        activity.findViewById(2131230824).performClick();
        assertTrue(activity.isFinishing());
    }
}
