package com.lanrovan.lib.wacvolley.net;

import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.builder.JsonRequestBuilder;

/**
 * A failed request: the Volley error, and a code that is the server's own error code where the
 * answer carried one, else the HTTP status, else -1.
 */
public class ApiErrorResponse extends Exception {

    private final VolleyError error;

    public ApiErrorResponse(VolleyError error) {
        super(error != null ? error.getMessage() : null, error);
        this.error = error;
    }

    public VolleyError getError() {
        return error;
    }

    public int getCode() {
        if (error instanceof JsonRequestBuilder.ApiError) {
            return ((JsonRequestBuilder.ApiError) error).getCode();
        }
        if (error != null && error.networkResponse != null) {
            return error.networkResponse.statusCode;
        }
        return -1;
    }
}
