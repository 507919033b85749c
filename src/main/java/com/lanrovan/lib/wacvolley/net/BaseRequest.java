/*
 * Holds headers, priority, parser and success listener in fields that are set after construction,
 * and Volley's hooks read those fields. Volley calls parseNetworkResponse on its worker thread,
 * then hands the parsed result to deliverResponse.
 */
package com.lanrovan.lib.wacvolley.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.Map;

/**
 * A Volley request whose answer goes through its parser (without one the result is null) to its
 * listener, with its own headers and priority.
 */
public class BaseRequest<T> extends Request<T> {

    private ResponseParser<T> parser;
    private Response.Listener<T> listener;
    private Map<String, String> headers;
    private Priority priority = Priority.NORMAL;

    public BaseRequest(int method, String url, ErrorListener listener) {
        super(method, url, listener);
    }

    public void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public void setListener(Response.Listener<T> listener) {
        this.listener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Never returns null: Volley gets an empty map when no headers were set.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        if (parser != null) {
            return parser.parse(response);
        }
        // Without a parser the request still succeeds, with a null result and a cache entry parsed
        // from the response headers.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // A success is dropped when no listener is set. Errors go to the ErrorListener given to
        // the constructor instead.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
