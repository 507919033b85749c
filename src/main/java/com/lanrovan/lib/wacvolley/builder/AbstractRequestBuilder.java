/*
 * Base builder that turns the collected listener, parser, headers and settings into an ApiRequest.
 * Subclasses supply the HTTP method and URL and may override createRequest to add a body; build is
 * final and always goes through createRequest. The built request routes errors through an
 * interceptor that opens the login link on code 5004, refreshes the token and resends on 5005, and
 * otherwise forwards the error to the caller's ErrorListener.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.link.LinkLauncher;
import com.lanrovan.lib.link.target.ObservableTarget;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.net.ApiErrorResponse;
import com.lanrovan.lib.wacvolley.net.ApiRequest;
import com.lanrovan.lib.wacvolley.net.ErrorListener;
import com.lanrovan.lib.wacvolley.net.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public abstract class AbstractRequestBuilder<T>
{
    protected Response.Listener<T> listener;
    private ResponseParser<T> parser;
    private ErrorListener errorListener;
    protected Object tag;
    protected Map<String, String> headers;
    /**
     * 10 s timeout, no retries, backoff multiplier 1.0.
     */
    protected RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 1.0f);
    protected Request.Priority priority = Request.Priority.NORMAL;
    protected boolean shouldCache = false;

    protected abstract int getMethod();

    public abstract String getUrl();

    public AbstractRequestBuilder<T> setListener(Response.Listener<T> listener)
    {
        this.listener = listener;
        return this;
    }

    public AbstractRequestBuilder<T> setParser(ResponseParser<T> parser)
    {
        this.parser = parser;
        return this;
    }

    /**
     * The map is created on first use, so headers stays null when none are added; a repeated key
     * replaces the earlier value.
     */
    public AbstractRequestBuilder<T> addHeader(String key, String value)
    {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public AbstractRequestBuilder<T> setErrorListener(ErrorListener errorListener)
    {
        this.errorListener = errorListener;
        return this;
    }

    public ResponseParser<T> getParser()
    {
        return parser;
    }

    public final Request<T> build()
    {
        return createRequest();
    }

    /**
     * Called again on a 5005 retry, so the resent request is rebuilt from the builder's current
     * fields and, through virtual dispatch, includes any subclass's body and content type.
     */
    protected ApiRequest<T> createRequest()
    {
        ErrorListener errorInterceptListener = new ErrorListener() {
            @Override
            public void onErrorResponse(final ApiErrorResponse error) {
                // The caller's listener still receives the 5004 error after the login link is
                // launched.
                if (error.getCode() == 5004) { // 5004：跳转到登录
                    LinkLauncher.launch(ModuleManager.getInstance().getContext(), "lanrovan://login", null);
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }

                } else if (error.getCode() == 5005) { // 5005：刷新token后重新发送请求

                    // The token refresh is resolved as a link; when no observable comes back, the
                    // original error is forwarded and nothing is resent.
                    ObservableTarget target = LinkLauncher.resolveObservable(ModuleManager.getInstance().getContext(), "get://refreshToken", null);
                    if (target != null && target.observable != null) {
                        target.observable.subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                // The rebuilt request always goes to the general queue from
                                // getRequestQueue.
                                VolleyTools.getRequestQueue().add(createRequest());
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (errorListener != null) {
                                    errorListener.onErrorResponse(error);
                                }
                            }

                            // Emitted values are ignored; only completion or failure matters here.
                            @Override
                            public void onNext(Object o) {
                            }
                        });
                    } else {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(error);
                        }
                    }
                } else if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        };

        ApiRequest<T> request = new ApiRequest<>(getMethod(), getUrl(), errorInterceptListener);
        request.setParser(getParser());
        request.setListener(listener);
        request.setPriority(priority);
        request.setHeaders(headers);
        request.setTag(tag);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(shouldCache);

        return request;
    }
}
