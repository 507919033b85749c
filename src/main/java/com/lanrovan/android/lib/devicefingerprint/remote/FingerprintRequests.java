/*
 * Sends device-fingerprint data over HTTP with Volley and exposes each call as an RxJava
 * Observable that emits one parsed value and completes, or fails. Each subscription builds a fresh
 * ResultHandler bound to that subscriber. The handler serves as the parser, the success listener
 * and the error listener of the built request, so the body flows through parse, then onResponse,
 * then onNext and onCompleted. Failures while building or queueing go straight to onError, and
 * Volley errors reach the subscriber as a VolleyError carrying a user-facing message.
 */
package com.lanrovan.android.lib.devicefingerprint.remote;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.android.lib.devicefingerprint.remote.parser.ResponseParser;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.FormRequestBuilder;
import com.lanrovan.lib.wacvolley.builder.MultipartRequestBuilder;
import com.lanrovan.lib.wacvolley.net.ApiErrorResponse;
import com.lanrovan.lib.wacvolley.net.ErrorListener;
import com.lanrovan.lib.wacvolley.net.NetworkResponseParser;

import java.io.ByteArrayInputStream;
import java.net.SocketException;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class FingerprintRequests {

    /**
     * Subscription, building, queueing and emission all happen on the io scheduler. The bytes are
     * placed unchanged into the multipart part named fingerprint, and a Content-Encoding gzip
     * header is added.
     */
    public static <T> Observable<T> postBytes(final String url, final byte[] data, final ResponseParser<T> parser) {

        // Observable.create makes this cold: nothing is sent until subscription, and each
        // subscriber triggers its own upload.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    ResultHandler<T> handler = new ResultHandler<T>(parser, subscriber);

                    Request request = new MultipartRequestBuilder<T>()
                            .setMethod(Request.Method.POST)
                            .addHeader("Content-Encoding", "gzip")
                            .addFile("fingerprint", null, new ByteArrayInputStream(data), null)
                            .setUrl(url)
                            .setListener(handler)
                            .setParser(handler)
                            .setErrorListener(handler)
                            .build();

                    // Uses the tracking queue, while postParams uses getRequestQueue.
                    VolleyTools.getTrackingQueue().add(request);

                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Sends params as a form request. No schedulers are applied, so building and queueing run on
     * the subscribing thread.
     */
    public static <T> Observable<T> postParams(final String url,
                                               final Map<String, String> params,
                                               final ResponseParser<T> parser) {

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    final ResultHandler<T> handler = new ResultHandler<T>(parser, subscriber);

                    Request request = new FormRequestBuilder<T>()
                            .setUrl(url)
                            .setParams(params)
                            .setListener(handler)
                            .setErrorListener(handler)
                            .setParser(handler)
                            .build();

                    VolleyTools.getRequestQueue().add(request);
                } catch (Throwable throwable) {
                    // Catches Throwable, which is wider than the Exception caught in postBytes, so
                    // errors thrown while building also reach the subscriber.
                    subscriber.onError(throwable);
                }
            }
        });
    }

    /**
     * Bridges one Volley request to one Rx subscriber. It is created per subscription and holds
     * only the parser and the subscriber.
     */
    public static class ResultHandler<T> extends ErrorListener implements Response.ErrorListener, Response.Listener<T>, NetworkResponseParser<T> {

        private ResponseParser<T> parser;
        private Subscriber<? super T> subscriber;

        public ResultHandler(ResponseParser<T> parser, Subscriber<? super T> subscriber) {
            this.parser = parser;
            this.subscriber = subscriber;
        }

        @Override
        public void onErrorResponse(ApiErrorResponse response) {
            // The message is chosen in order: the fixed service-failure text for connectivity
            // errors, otherwise the response's own message. The network check runs before the null
            // substitution, so a null response takes the message of a response built from an
            // unknown-error VolleyError. For example, a SocketTimeoutException yields the fixed
            // text.
            String errMessage = null;
            if (response != null && isNetworkError(response.getError())) {
                errMessage = "服务器故障，请联系客服!";
            }

            if (response == null) {
                response = new ApiErrorResponse(new VolleyError("未知错误"));
            }

            if (TextUtils.isEmpty(errMessage)) {
                errMessage = response.getMessage();
            }

            // Always delivers a new VolleyError holding only the message, so the original
            // exception type is not passed on.
            if (subscriber != null) subscriber.onError(new VolleyError(errMessage));
        }

        // Connectivity failures are recognised by exception type or, failing that, by message text.
        private boolean isNetworkError(Throwable throwable) {
            // Message checks are case-sensitive substring matches. For example, an IOException
            // whose message is "Connection refused" contains Connect, so it counts as a network
            // error.
            return throwable != null && (throwable instanceof SocketException
                    || throwable instanceof java.net.UnknownHostException
                    || throwable instanceof java.net.UnknownServiceException
                    || throwable instanceof java.util.concurrent.TimeoutException
                    || throwable instanceof java.net.HttpRetryException
                    || throwable instanceof org.apache.http.conn.ConnectTimeoutException
                    || throwable instanceof java.net.SocketTimeoutException
                    || (!TextUtils.isEmpty(throwable.getMessage())
                    && (throwable.getMessage().contains("UnknownHost")
                    || throwable.getMessage().contains("UnknownService")
                    || throwable.getMessage().contains("Timeout")
                    || throwable.getMessage().contains("SocketTimeout")
                    || throwable.getMessage().contains("Socket")
                    || throwable.getMessage().contains("Connect"))));
        }

        /**
         * Emits exactly one value, then completes. A null subscriber is ignored.
         */
        @Override
        public void onResponse(T response) {
            if (subscriber != null) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }

        /**
         * A null parser yields a success with a null value. Any exception from decode is returned
         * as an error response wrapping it in a VolleyError, instead of being thrown.
         */
        @Override
        public Response<T> parse(NetworkResponse response) {
            try {
                return Response.success(parser == null ? null : parser.decode(response.data),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new VolleyError(e));
            }
        }
    }
}
