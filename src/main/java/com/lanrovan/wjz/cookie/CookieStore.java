package com.lanrovan.wjz.cookie;

/**
 * 传入CookieStore的实现实例到CookieInterceptor。
 * <br/>  An implementation of this interface can be set in the
 * {@link com.lanrovan.wjz.interceptor.CookieInterceptor} interceptor
 * to supply the Cookie header of requests:
 * <pre>
 * {@code
 *
 *   CookieInterceptor cookieInterceptor = new CookieInterceptor();
 *   cookieInterceptor.setCookieStore(cookieStore);
 * }
 * </pre>
 */
public interface CookieStore {
    /**
     * 构造一个cookies的头
     */
    String cookieHeader();

    /**
     * 如果这个请求的URL支持请返回true，否则false
     * @param url
     *         The URL of the request.
     * @return true if the Cookie header is added to the request.
     */
    boolean isAllowed(String url);
}
