/*
 * Rewrites each outgoing request by adding every stored extra header. When the cookie store
 * accepts the request URL, it also adds a Cookie header built from that store. Without
 * setCookieStore, only the extra headers are added.
 */
package com.lanrovan.wjz.interceptor;

import okhttp3.Request;

import com.lanrovan.wjz.cookie.CookieStore;
import com.lanrovan.wjz.cookie.HeaderInterceptor;

import java.util.Map;

/**
 * 传入CookieStore的实现实例到CookieInterceptor。
 * <br/> Adds the extra headers and the Cookie header of the {@link CookieStore} into the HTTP header.
 */
public class CookieInterceptor extends HeaderInterceptor {
    private CookieStore cookieStore;
    @Override
    protected Request rewrite(Request request) {
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = getHeaders();
        if (headers.size() != 0) {
            for (Map.Entry<String, String> item : headers.entrySet()) {
                // addHeader appends, so a header already on the request keeps its value and gains
                // a second one.
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        if (cookieStore != null && cookieStore
                .isAllowed(request.url().toString())) {
            builder.addHeader("Cookie", cookieStore.cookieHeader());
        }

        // The method and body are carried over from the original request.
        return builder.method(request.method(), request.body()).build();
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }
}
