/*
 * An OkHttp interceptor that logs the request line, passes the call on, then logs the status, the
 * response's request URL and the elapsed milliseconds. Levels are compared by declaration order,
 * so both HEADERS and BODY add the headers.
 */
package com.lanrovan.wjz.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each call through the given Logger: nothing, the request line and status, the headers
 * too, or the response body too, by Level.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile, so a level set from another thread is seen by later calls.
     */
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            logger.log(request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Converts nanoseconds to whole milliseconds, for example 250,000,000 ns to 250 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            logger.log(response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies at most 1 MiB without consuming the body, so the caller can still
            // read it. Longer bodies are logged cut short.
            ResponseBody body = response.peekBody(1024 * 1024);
            logger.log(body.string());
        }
        return response;
    }
}
