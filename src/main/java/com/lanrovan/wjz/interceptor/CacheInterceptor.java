/*
 * Makes responses cacheable for a short time while online and forces cache-only requests when the
 * device reports no network. It rewrites the Cache-Control header on every response. Connectivity
 * is checked once before the call and again after it, so the two checks can differ if the network
 * state changes during the request.
 */
package com.lanrovan.wjz.interceptor;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.lanrovan.wjz.util.NetworkUtils;

import java.io.File;
import java.io.IOException;

public class CacheInterceptor implements Interceptor{
    private Context context;
    private Cache cache;
    public CacheInterceptor(Context context){
        this.context=context;
        File cacheFile = new File(context.getCacheDir(), "HttpResponseCache");
        // 10 * 1024 * 1024 = 10485760 bytes, for a cache on disk in the app's cache directory.
        int MAX_CACHE_SIZE=10*1024*1024;
        cache = new Cache(cacheFile, MAX_CACHE_SIZE);
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int onlineCacheTime = 60;
        // 60 * 60 * 24 * 28 = 2419200 seconds.
        int offlineCacheTime = 60 * 60 * 24 * 28; //4周
        // When offline, FORCE_CACHE makes OkHttp answer from the cache only, without going to the
        // network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 有网络时 设置缓存超时时间60秒
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + onlineCacheTime)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + offlineCacheTime)
                    .build();
        }
        return response;
    }
}
