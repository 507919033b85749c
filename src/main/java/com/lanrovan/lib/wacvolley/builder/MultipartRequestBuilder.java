/*
 * Builds an EntityRequest that sends a MultipartBody made of the files added through addFile, with
 * its own listener, parser, headers and optional progress listener. It does not extend
 * AbstractRequestBuilder, so its errors go straight to the caller's ErrorListener, with no login
 * or token-refresh handling. The general queue from getRequestQueue rejects EntityRequest, so the
 * result has to be added to the tracking queue.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.lanrovan.lib.wacvolley.net.EntityRequest;
import com.lanrovan.lib.wacvolley.net.ErrorListener;
import com.lanrovan.lib.wacvolley.net.MultipartBody;
import com.lanrovan.lib.wacvolley.net.ProgressListener;
import com.lanrovan.lib.wacvolley.net.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequestBuilder<T>
{
    protected Response.Listener<T> listener;
    protected ErrorListener errorListener;
    protected ResponseParser<T> parser;
    protected ProgressListener<T> progressListener;
    protected Object tag;
    protected Map<String, String> headers;
    protected String url;
    /**
     * Starts at 0, which Volley's Request.Method defines as GET, unless setMethod is called.
     */
    protected int method;
    protected String encoding = "utf-8";
    /**
     * 60 s timeout, no retries, backoff multiplier 1.2.
     */
    protected RetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1.2f);
    protected Request.Priority priority = Request.Priority.NORMAL;
    protected boolean shouldCache = false;
    /**
     * There is one body per builder, and every build hands this same object to its request.
     */
    protected MultipartBody body = new MultipartBody();

    public MultipartRequestBuilder<T> setListener(Response.Listener<T> listener)
    {
        this.listener = listener;
        return this;
    }

    public MultipartRequestBuilder<T> setParser(ResponseParser<T> parser)
    {
        this.parser = parser;
        return this;
    }

    public MultipartRequestBuilder<T> addHeader(String key, String value)
    {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public MultipartRequestBuilder<T> setErrorListener(ErrorListener errorListener)
    {
        this.errorListener = errorListener;
        return this;
    }

    public MultipartRequestBuilder<T> setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public MultipartRequestBuilder<T> setMethod(int method)
    {
        this.method = method;
        return this;
    }

    /**
     * Passes the stream to MultipartBody; any IOException it throws reaches the caller.
     */
    public MultipartRequestBuilder<T> addFile(String name, String fileName, InputStream inputStream, String contentType)
            throws IOException
    {
        body.addFile(name, fileName, inputStream, contentType);
        return this;
    }

    public final Request<T> build()
    {
        // Add headers before the first build: when none were added, the field becomes the
        // immutable empty map here, and a later addHeader would then fail on put.
        if (headers == null) {
            headers = Collections.emptyMap();
        }

        EntityRequest<T> request = new EntityRequest<>(method, url, errorListener);
        request.setEncoding(encoding);
        request.setParser(parser);
        request.setListener(listener);
        request.setPriority(priority);
        request.setHeaders(headers);
        request.setTag(tag);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(shouldCache);
        request.setProgressListener(progressListener);
        request.setBody(body);

        return request;
    }
}
