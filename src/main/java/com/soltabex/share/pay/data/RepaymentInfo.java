package com.soltabex.share.pay.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a repayment request, as the router hands them in.
 */
public class RepaymentInfo {
    private final Map<String, String> values;

    public RepaymentInfo(Map<String, String> values) {
        this.values = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
