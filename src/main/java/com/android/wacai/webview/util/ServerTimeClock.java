/*
 * Gives the current server time as an Observable that emits one value and completes. The first
 * successful fetch stores the server time together with the device's elapsed time since boot;
 * later subscriptions add the elapsed time since that sync instead of asking the server. Until a
 * fetch succeeds, each subscription starts its own request, and a failed request or unreadable
 * reply emits the local wall-clock time without storing it.
 */
package com.android.wacai.webview.util;

import android.os.SystemClock;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanrovan.lib.wacvolley.VolleyTools;

import rx.Observable;
import rx.Subscriber;

/**
 * 服务器时间，首次获取成功后按开机时长推算，获取失败时使用本地时间
 */
public class ServerTimeClock {
    private static ServerTimeClock instance = new ServerTimeClock();

    public static ServerTimeClock getInstance() {
        return instance;
    }

    private ServerTimeClock() {

    }

    /**
     * Zero means no successful sync yet; set together with syncElapsedTime in onTimeResponse.
     */
    long serverTime;
    long syncElapsedTime;

    public Observable<Long> getServerTime() {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                if (serverTime > 0) {
                    // Elapsed time since boot is used so device clock changes do not shift the
                    // result: synced 1,000,000 at elapsed 5,000, now elapsed 8,000, gives
                    // 1,003,000.
                    subscriber.onNext(serverTime + (SystemClock.elapsedRealtime() - syncElapsedTime));
                    subscriber.onCompleted();
                } else {
                    StringRequest request = new StringRequest("http://www.examplecorp.example/hibrid/now.jsp",
                            response -> onTimeResponse(subscriber, response),
                            error -> onTimeError(subscriber, error));
                    // Volley policy: 5000 ms timeout, up to 2 retries, backoff multiplier 1 so the
                    // timeout stays the same on each retry.
                    request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1));
                    VolleyTools.getRequestQueue().add(request);
                }
            }
        });
    }

    final void onTimeResponse(Subscriber<? super Long> subscriber, String response) {
        try {
            String time = response.trim();
            // The reply body is expected to be a plain number; anything else goes to the catch and
            // the local clock is used.
            serverTime = Long.parseLong(time);
            syncElapsedTime = SystemClock.elapsedRealtime();
            subscriber.onNext(serverTime);
            subscriber.onCompleted();
        } catch (Exception e) {
            // The fallback is not stored, so the next subscription will try the server again.
            subscriber.onNext(System.currentTimeMillis());
            subscriber.onCompleted();
        }
    }

    static void onTimeError(Subscriber<? super Long> subscriber, VolleyError error) {
        subscriber.onNext(System.currentTimeMillis());
        subscriber.onCompleted();
    }
}
