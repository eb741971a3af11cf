// Stand-in for React Native's ReactActivity (host side only, no root view or JS): makes itself the
// context's current activity and forwards resume/pause/destroy to the context's lifecycle listeners.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivity extends Activity {
    private ReactApplicationContext reactContext;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = ((ReactApplication) getApplication()).getReactNativeHost().getReactApplicationContext();
        reactContext.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactContext.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactContext.onHostDestroy();
    }

    /**
     * This only calls super, while React Native's ReactActivity first hands the intent to its
     * React host, which passes it on to JS.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
