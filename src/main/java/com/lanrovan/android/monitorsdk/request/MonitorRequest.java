/*
 * A Volley request built on BaseRequest that lets a caller see the raw response. During parsing,
 * an HTTP 200 response goes first to the optional ResponseListener, then the base class parses it,
 * and the parsed result later goes to an optional Void listener. Body, content type and form
 * parameters come from this request's fields when they are set, and otherwise from the base class.
 */
package com.lanrovan.android.monitorsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.net.BaseRequest;
import com.lanrovan.lib.wacvolley.net.ErrorListener;

import java.util.Map;

/**
 * Network request that hands successful (HTTP 200) responses to a {@link ResponseListener}.
 */
public class MonitorRequest extends BaseRequest  {
    private byte[] body;
    private String contentType;
    private Response.Listener<Void> listener;
    private Map<String, String> params;
    private ResponseListener responseHandler;
    public MonitorRequest(int method, String url, ErrorListener listener) {
        super(method, url, listener);
    }
    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // Only status 200 reaches the handler, not other 2xx codes or errors. It runs on Volley's
        // network dispatcher thread, not the main thread.
        if (response.statusCode == 200 && responseHandler != null) {
            responseHandler.onResponse(response);
        }
        // The base parse runs whether or not the handler was called.
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        notifyListener( (Void)response);
    }

    protected void notifyListener(Void response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A raw body that has been set wins; otherwise the base class decides what body to send.
        if (body != null) {
            return body;
        }
        else {
            return super.getBody();
        }
    }

    @Override
    public String getBodyContentType() {
        if (contentType != null) {
            return contentType;
        }
        else {
            return super.getBodyContentType();
        }
    }

    public void setResponseHandler(ResponseListener handler) {
        this.responseHandler = handler;
    }
}
