/*
 * Adapts Volley's error callback: each VolleyError is wrapped in an ApiErrorResponse and passed to
 * the abstract overload that subclasses implement.
 */
package com.lanrovan.lib.wacvolley.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Receives a failed request as an ApiErrorResponse. */
public abstract class ErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        onErrorResponse(new ApiErrorResponse(error));
    }

    public abstract void onErrorResponse(ApiErrorResponse error);
}
