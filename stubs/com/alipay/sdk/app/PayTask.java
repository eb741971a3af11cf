// Stand-in for the Alipay SDK's PayTask (a billing service): every payment comes back unpaid,
// as if the user cancelled (resultStatus "6001"). The order string it was given is kept.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * showLoading is ignored and no payment page opens, whereas Alipay's payV2 runs its payment
     * flow.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "user cancelled");
        result.put("result", "");
        return result;
    }

    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
