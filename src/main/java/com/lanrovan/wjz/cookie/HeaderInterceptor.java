package com.lanrovan.wjz.cookie;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HeaderInterceptor 这匹配的是所有的地址，需要是实例必需继承此类
 */

/**
 * <br/>Subclasses work with two methods:
 * <ul>
 * <li>{@link #rewrite(Request)} rewrites the request before it proceeds</li>
 * <li>{@link #addHeaders(Map)} adds user-defined values</li>
 * </ul>
 */
public abstract class HeaderInterceptor implements Interceptor{

    private ConcurrentHashMap<String, String> headers;
    public HeaderInterceptor(){
        headers = new ConcurrentHashMap<>();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(rewrite(chain.request()));
    }

    /**
     * rewrite request
     */
    protected abstract Request rewrite(Request request);

    protected void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public ConcurrentHashMap<String, String> getHeaders() {
        return headers;
    }
}
