/*
 * Copies the two keys of a payment SDK result map into read-only fields.
 */
package com.pay.wst.aigo.model.bean;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns; resultStatus "9000" means the payment succeeded.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    /**
     * A missing key leaves its field null, and a null map throws a NullPointerException.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
