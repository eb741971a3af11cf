// Stand-in for the one-click sign-in SDK (a sign-in service, not rebuilt here): init records that
// it was initialised, and nothing else.
package com.quicklogin;

import android.content.Context;

public final class QuickLogin {

    private static final QuickLogin INSTANCE = new QuickLogin();

    private String businessId;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    public boolean isInitialized() {
        return businessId != null;
    }
}
