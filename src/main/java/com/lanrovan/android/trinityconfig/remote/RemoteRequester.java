/*
 * Wraps one Volley JSON request in an Rx Observable. Each subscription builds a request whose
 * listeners forward to that subscriber, and a shared parser turns the raw body into success or
 * error. The body must be a JSON envelope with "code", "error" and "data" fields, read by
 * ApiResponse. Code 0 yields the "data" text as the emitted value. Any other code becomes a
 * JsonRequestBuilder.ApiError. Unreadable bodies become a ParseError. Nothing is sent until
 * subscribe is called.
 */
package com.lanrovan.android.trinityconfig.remote;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lanrovan.android.console.ConsoleRegistry;
import com.lanrovan.android.console.node.ConsoleTextNode;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonRequestBuilder;
import com.lanrovan.lib.wacvolley.net.ApiErrorResponse;
import com.lanrovan.lib.wacvolley.net.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;

public class RemoteRequester {

    private String tag = "RemoteClient";

    /**
     * The request is built and queued inside OnSubscribe, so each subscribe sends a fresh request.
     * The call returns without blocking; the result arrives later through SuccessListener or
     * ErrorListener.
     */
    public <RESPONSE> Observable<RESPONSE> request(final JSONObject jsonObject, final String url) {
        return Observable.create(new Observable.OnSubscribe<RESPONSE>() {
            @Override
            public void call(final Subscriber<? super RESPONSE> subscriber) {
                Log.d(tag, "call: " + jsonObject.toString());
                JsonRequestBuilder<RESPONSE> requestBuilder = new JsonRequestBuilder<>();
                requestBuilder.setJsonObject(jsonObject);
                requestBuilder.setUrl(url);
                requestBuilder.setErrorListener(new ErrorListener<RESPONSE>(subscriber));
                requestBuilder.setListener(new SuccessListener<RESPONSE>(subscriber));
                requestBuilder.setParser(createParser());
                // Queueing is the last step, so both listeners and the parser are set before
                // Volley can deliver anything.
                VolleyTools.getRequestQueue().add(requestBuilder.build());
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Builds the parser that checks the "code" field of the decoded body and picks
     * Response.success or Response.error.
     */
    private static ResponseParser createParser() {
        return new ResponseParser() {
            @Override
            public Response parse(NetworkResponse response) {

                // Console logging only. When ConsoleRegistry is enabled, each parsed response
                // registers a node holding the response headers as JSON and a timestamp in local
                // time.
                if (ConsoleRegistry.enabled) {
                    ConsoleTextNode text = new ConsoleTextNode("Header");
                    text.addLine(new Gson().toJson(response.headers));
                    text.setText("上次请求时间：" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date()));
                    ConsoleRegistry.getInstance().register(text);
                }

                Response result = null;
                try {
                    // The charset comes from the response headers, with utf-8 as the fallback when
                    // none is declared.
                    String json =
                            new String(
                                    response.data,
                                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.parse(new JSONObject(json));
                    // For {"code":0,"data":{"a":1}} the result is success with the text {"a":1}
                    // plus cache headers from the response. For {"error":"bad"} the code stays 1,
                    // giving ApiError(1, "bad").
                    result = apiResponse.isSuccess() ?
                            Response.success(apiResponse.getData(), HttpHeaderParser.parseCacheHeaders(response)) :
                            Response.error(new JsonRequestBuilder.ApiError(apiResponse.getCode(), apiResponse.getError()));

                } catch (UnsupportedEncodingException e) {
                    // Both a bad charset and a body that is not a JSON object turn into a Volley
                    // ParseError, so the subscriber sees them as errors.
                    result = Response.error(new ParseError(e));
                } catch (JSONException e) {
                    result = Response.error(new ParseError(e));
                }

                return result;
            }

        };
    }

    /**
     * Holds the fields of one response envelope. A field missing from the JSON keeps a default, so
     * a partial body still parses.
     */
    private static class ApiResponse {
        private String error;
        private String data;
        /**
         * Defaults to 1, so a body without "code" counts as a failure.
         */
        private int code = 1;

        private void parse(JSONObject object) {
            try {
                code = object.optInt("code", 1);
                error = object.optString("error", "");
                // optString returns "" when "data" is absent. A nested object or array comes back
                // as its JSON text, which is what gets emitted on success.
                data = object.optString("data");
            } catch (Exception e) {
                e.printStackTrace();
                code = 1;
                error = "数据解析失败!";
            }
        }

        // a code of 0 marks a successful response
        private boolean isSuccess() {
            return code == 0;
        }

        private int getCode() {
            return code;
        }

        private String getError() {
            return error;
        }

        private String getData() {
            return data;
        }
    }

    /**
     * Passes the parsed value to the subscriber, then completes it, so each subscription emits at
     * most one value.
     */
    private static class SuccessListener<T> implements Response.Listener<T> {

        private final Subscriber<? super T> callback;

        SuccessListener(Subscriber<? super T> subscriber) {
            callback = subscriber;
        }

        @Override
        public void onResponse(T response) {
            callback.onNext(response);
            callback.onCompleted();
        }
    }

    /**
     * Passes Volley's ApiErrorResponse to the subscriber's onError.
     */
    private static class ErrorListener<T> extends com.lanrovan.lib.wacvolley.net.ErrorListener {

        private final Subscriber<? super T> callback;

        private ErrorListener(Subscriber<? super T> subscriber) {
            callback = subscriber;
        }

        @Override
        public void onErrorResponse(ApiErrorResponse error) {
            callback.onError(error);
            callback.onCompleted();
        }
    }

}
