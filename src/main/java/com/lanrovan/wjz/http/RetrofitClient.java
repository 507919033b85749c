/*
 * Assembles a Retrofit instance around an OkHttp client. The constructor sets the base URL and the
 * RxJava2 call adapter and prepares a client builder with timeouts and a connection pool. The
 * chained setters add interceptors, converter factories or a cookie jar, and they must come before
 * build, which builds the client and then Retrofit.
 */
package com.lanrovan.wjz.http;

import android.util.Log;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.lanrovan.wjz.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder clientBuilder;

    public static String baseUrl;

    public RetrofitClient(String baseUrl) {
        // baseUrl is static, so each new RetrofitClient overwrites the value every instance sees.
        this.baseUrl = baseUrl;

        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        this.clientBuilder = createClientBuilder();
    }

    public RetrofitClient addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * Retrofit asks converter factories in the order they were added, so a factory that accepts
     * every type, such as JsonConverterFactory, hides any added later.
     */
    public RetrofitClient addConverterFactory(Converter.Factory converterFactory) {
        retrofitBuilder.addConverterFactory(converterFactory);
        return this;
    }


    private OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and connect timeouts are 30 seconds each; the write timeout stays at OkHttp's
        // default.
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000,TimeUnit.MILLISECONDS);
        // The pool keeps at most cpuCount*2+1 idle connections, each for 5000 ms; for example, 4
        // cores allow 9.
        builder.connectionPool(new ConnectionPool(cpuCount * 2 + 1,5000,TimeUnit.MILLISECONDS));
        return builder;
    }

    public RetrofitClient cookieJar(CookieJar cookieJar) {
        clientBuilder.cookieJar(cookieJar);
        return this;
    }

    public Retrofit build() {
        retrofitBuilder.client(clientBuilder.build());
        return retrofitBuilder.build();
    }


    public static class HttpLogger implements LoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            // Each message goes to the Android log at info level with the tag "HttpLog".
            Log.i("HttpLog", message);
        }
    }
}
