package com.lanrovan.android.monitorsdk.request;

import com.android.volley.NetworkResponse;

/**
 * Receives the raw HTTP 200 response of a MonitorRequest, on Volley's network thread.
 */
public interface ResponseListener {
    void onResponse(NetworkResponse response);
}
