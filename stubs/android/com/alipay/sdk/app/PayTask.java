/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK cannot be had here). Only the
 * member the app calls. No payment happens: payV2 answers "6001" (user cancelled), i.e. unpaid;
 * resultStatus is there for tests to set (9000 = paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
