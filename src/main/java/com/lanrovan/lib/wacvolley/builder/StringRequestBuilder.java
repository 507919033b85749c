/*
 * Builds a DownloadRequest whose result is delivered to a String listener; the cache key is passed
 * to it as its file path and forceNetwork as its resume flag. Volley's own cache is always turned
 * off for it, and since the general queue rejects DownloadRequest, it has to go through the
 * tracking queue.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.lanrovan.lib.wacvolley.net.DownloadRequest;
import com.lanrovan.lib.wacvolley.net.ErrorListener;
import com.lanrovan.lib.wacvolley.net.ProgressListener;

import java.util.Collections;
import java.util.Map;

public class StringRequestBuilder
{
    protected Response.Listener<String> listener;
    protected ErrorListener errorListener;
    protected ProgressListener<String> progressListener;
    protected Object tag;
    protected Map<String, String> headers;
    protected String url;
    protected int method = Request.Method.GET;
    protected String contentType;
    /**
     * 20 s timeout, no retries, backoff multiplier 1.2.
     */
    protected RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 1.2f);
    protected Request.Priority priority = Request.Priority.NORMAL;
    protected String cacheKey;
    protected Map<String, String> params;
    protected byte[] body;
    /**
     * There is no setter for this here, so it stays false unless a subclass sets it.
     */
    protected boolean forceNetwork;

    public StringRequestBuilder setListener(Response.Listener<String> listener)
    {
        this.listener = listener;
        return this;
    }

    public StringRequestBuilder setErrorListener(ErrorListener errorListener)
    {
        this.errorListener = errorListener;
        return this;
    }

    public StringRequestBuilder setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public StringRequestBuilder setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
        return this;
    }

    public final Request<String> build()
    {
        // The request gets an empty map rather than null when no headers are set.
        if (headers == null) {
            headers = Collections.emptyMap();
        }

        DownloadRequest request = new DownloadRequest(method, url, errorListener);
        request.setResume(forceNetwork);
        request.setFilePath(cacheKey);
        request.setResponseListener(listener);
        request.setPriority(priority);
        request.setHeaders(headers);
        request.setTag(tag);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        request.setProgressListener(progressListener);
        request.setParams(params);
        request.setBody(body);
        request.setContentType(contentType);

        return request;
    }
}
