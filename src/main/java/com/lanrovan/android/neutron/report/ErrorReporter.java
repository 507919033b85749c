/*
 * Chained builder that collects an error code, a request's base URL and its target, then sends
 * them as one "NeutronError" event through PointSdk.trackEvent. setError and setRequest both
 * return this. report works with either one unset.
 */
package com.lanrovan.android.neutron.report;

import android.text.TextUtils;

import com.jalvotra.point.PointSdk;
import com.lanrovan.android.neutron.core.ErrorCode;
import com.lanrovan.android.neutron.core.Request2;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {

    public ErrorReporter() {
    }

    /**
     * The map persists across report calls, so a second report resends earlier keys unless they
     * are overwritten.
     */
    Map<String, String> params = new HashMap<>();

    private ErrorCode error;

    private String source;

    private String parameters;

    public ErrorReporter setError(ErrorCode error) {
        this.error = error;
        return this;
    }

    public ErrorReporter setRequest(Request2 request) {
        source = request.getBaseUrl();
        // This is the query JSON unless setTarget replaced it.
        parameters = request.getParams().getTarget();
        return this;
    }

    public void report() {
        if (error != null) {
            params.put("code", String.valueOf(error.getCode()));
            params.put("message", error.getMessage());
        }

        // Null or empty values are left out rather than sent as empty strings.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }

        if (!TextUtils.isEmpty(parameters)) {
            params.put("parameters", parameters);
        }

        PointSdk.trackEvent("NeutronError", params);
    }

}
