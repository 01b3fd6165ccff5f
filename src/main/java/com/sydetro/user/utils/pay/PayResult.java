/*
 * Keeps only the "resultStatus" entry of a raw payment result map; it is null if the map has no
 * such key.
 */
package com.sydetro.user.utils.pay;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    /**
     * 9000 支付成功，8000 处理中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
