// Stand-in for the customer-service SDK's Unicorn entry point (no service screen or server): keeps
// the configuration, the signed-in user and the last consultation the app opened.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static volatile YSFOptions options;
    private static volatile UnicornImageLoader imageLoader;
    private static volatile YSFUserInfo userInfo;
    private static volatile ConsultSource lastConsult;
    private static volatile String lastTitle;

    public static void config(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader unicornImageLoader) {
        options = ysfOptions;
        imageLoader = unicornImageLoader;
    }

    /**
     * Calls onSuccess at once on the calling thread, without the server request the
     * customer-service SDK waits on, so no failure is ever reported.
     */
    public static void setUserInfo(YSFUserInfo ysfUserInfo, RequestCallback callback) {
        userInfo = ysfUserInfo;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void logout() {
        userInfo = null;
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastConsult = source;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static UnicornImageLoader getImageLoader() {
        return imageLoader;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static ConsultSource getLastConsult() {
        return lastConsult;
    }

    public static String getLastTitle() {
        return lastTitle;
    }
}
