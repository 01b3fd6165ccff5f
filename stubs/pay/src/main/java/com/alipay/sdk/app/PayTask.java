// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask: billing. payV2 answers as a user who
// leaves the cashier without paying (resultStatus "6001"), unless a test's own call to
// setNextResultStatus chose the answer for the next payment ("9000" paid, "8000" being confirmed, ...).
// A paid answer carries the order it paid as its "result".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    /** Test call: the answer of the next payV2 only. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
