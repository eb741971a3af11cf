/*
 * Hosts the React Native root component. It shows a splash screen at startup, lays content out
 * under a translucent status bar, and forwards data carried in an incoming intent's URI to
 * JavaScript as a push_data event.
 */
package com.brateno.server.ctsluckbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.brateno.server.ctsluckbox.utils.RNCommonUtils;

public final class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This
     * is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // This must equal the name the JavaScript side registers its root component under, or no
        // component is rendered.
        return "luckybox";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash is shown before super.onCreate runs.
        org.devio.rn.splashscreen.SplashScreen.show(this, 2131755305, true);
        // Passes null instead of savedInstanceState, so the activity is not restored from saved
        // state after recreation.
        super.onCreate(null);
        applyImmersiveStatusBar(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a data URI are forwarded. The URI's query parameter "data"
        // becomes pushData, or null when it is absent. For example, a URI ending in ?data=abc
        // sends pushData "abc".
        if (intent != null && intent.getData() != null) {
            try {
                WritableMap params = Arguments.createMap();
                Uri data = intent.getData();
                params.putString("pushData", data == null ? null : data.getQueryParameter("data"));
                RNCommonUtils.Companion.sendEvent("push_data", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns early when there is no activity or window to style.
     */
    private void applyImmersiveStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null)
            return;
        //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN: 全屏模式，状態列不會被隱藏，但是
        //activity 版面配置會被放大佔用狀態欄位的空間
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor exists only from Lollipop on, so older versions keep the fullscreen
        // layout without the translucent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#33000000"));
        }
    }
}
