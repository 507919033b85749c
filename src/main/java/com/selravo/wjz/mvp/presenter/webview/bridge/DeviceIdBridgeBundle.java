/*
 * JS bridge block "getDeviceFingerId" that returns the fingerprint SDK's device id to the page
 * through onGetDeviceFingerId. onCallMethod sends CODE_GET_FINGER_ID to mHandler, which answers at
 * once if the id is ready and otherwise starts a Timer that polls every 2000 ms. While the id is
 * empty, each tick re-registers the fingerprint config; once the id appears, the tick posts the JS
 * call back to mHandler as CODE_LOAD_WEBVIEW, so loadUrl runs on the handler's thread instead of
 * the timer thread. count, mTimer and isCurrentTiming are shared by the handler and timer threads,
 * and stopTimer resets them.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selravo.wjz.mvp.presenter.webview.base.BusEvent;
import com.selravo.wjz.mvp.presenter.webview.base.DeviceFingerprintManager;
import com.selravo.wjz.ui.view.X5WebView;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备指纹功能
 */

public class DeviceIdBridgeBundle extends SecurityJsBridgeBundle {

    private static final String TAG = DeviceIdBridgeBundle.class.getSimpleName();

    public static final String BLOCK_GET_DEVICE_ID = "getDeviceFingerId";
    private static final String JS_CALLBACK_FUNCTION = "onGetDeviceFingerId";
    private static final String JS_LOAD = "javascript:";

    public static final int CODE_GET_FINGER_ID = 0;
    public static final int CODE_LOAD_WEBVIEW = 1;

    private Context mContext;
    private X5WebView mWebView;
    
    /**
     * Delay between polls in milliseconds; the first tick is scheduled with no delay.
     */
    public static final long TIME_INTERVAL = 2000;
    //3次轮询
    private int count = 3;
    /**
     * Example: count starts at 3; the tick at 0 ms leaves 2 and checks, the tick at 2000 ms leaves
     * 1 and checks, and the tick at 4000 ms reaches 0 and stops, so at most two checks happen.
     */
    public static final int MAX_COUNT_RETRY = 3;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * True from scheduling until stopTimer; while it is true, further requests from the page are
     * dropped instead of starting a second timer.
     */
    private boolean isCurrentTiming = false;

    public DeviceIdBridgeBundle(String content, X5WebView webView) {
        super(content, webView);

        if (webView != null) {
            mWebView = webView;
            mContext = mWebView.getContext();
        }
        // Created up front; stopTimer cancels and nulls it, and the handler makes a new one for
        // the next poll because a cancelled Timer cannot schedule again.
        mTimer = new Timer();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_GET_FINGER_ID:
                    if (mWebView == null) {
                        return ;
                    }
                    // A running poll is left to answer, or to stay silent if it runs out, so a
                    // repeated request is dropped here.
                    if (isCurrentTiming) {
                        return ;
                    }
                    String uUid = DeviceFingerprintManager.getInstance().getUdid();
                    if (TextUtils.isEmpty(uUid)) {
                        // Locks the bundle so resetting count and scheduling cannot interleave
                        // with stopTimer, which is synchronized on the same object.
                        synchronized (DeviceIdBridgeBundle.this) {
                            count = MAX_COUNT_RETRY;
                            if(mTimer == null){
                                mTimer = new Timer();
                            }
                            isCurrentTiming = true;
                            // Delay 0 makes the first tick immediate; that tick re-checks the id
                            // that was just found empty.
                            mTimer.schedule(createTask(), 0 , TIME_INTERVAL);
                        }
                    } else {
                        // Example: id abc gives javascript:onGetDeviceFingerId({"id":"abc"}).
                        String jsMethod = createJsCallback(uUid);
                        if (!TextUtils.isEmpty(jsMethod)) {
                            mWebView.loadUrl(jsMethod);
                        }
                    }
                    break;
                case CODE_LOAD_WEBVIEW:
                    if (mWebView == null) {
                        return ;
                    }
                    try {
                        // msg.obj is the JS string built by the timer task; a non-String value
                        // would throw ClassCastException, which the catch prints.
                        String jsMethod = (String) msg.obj;
                        mWebView.loadUrl(jsMethod);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private String createJsCallback(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(JS_LOAD)
                .append(JS_CALLBACK_FUNCTION)
                .append("(")
                .append(object.toString())
                .append(")");
        return builder.toString();
    }

    /**
     * Each tick runs on the Timer's background thread, not on mHandler's thread.
     */
    private TimerTask createTask (){
        return new TimerTask() {
            @Override
            public void run() {
                // isCurrentTiming is also set when the poll is scheduled.
                isCurrentTiming = true;
                count --;
                LogManager.getLogger(TAG).log("==> try again, " + count + " times left");
                //重试次数用尽则停止轮询
                if(count <= 0){
                    // Cancelling from inside its own task is allowed by Timer, and no further
                    // ticks follow.
                    stopTimer();
                }
                else {
                    String uUid = DeviceFingerprintManager.getInstance().getUdid();
                    if (TextUtils.isEmpty(uUid)) {
                        // Re-applies the SDK permission config, and rewrites the executed flag,
                        // before the next tick checks again.
                        DeviceFingerprintManager.getInstance().registerFingerprint();
                    } else {
                        String jsMethod = createJsCallback(uUid);
                        if (!TextUtils.isEmpty(jsMethod)) {
                            // loadUrl goes through mHandler instead of being called here on the
                            // timer thread.
                            Message msg = Message.obtain();
                            msg.what = CODE_LOAD_WEBVIEW;
                            msg.obj = jsMethod;
                            msg.setTarget(mHandler);
                            msg.sendToTarget();
                        }

                        // Polling ends as soon as an id is found, whether or not the JS string
                        // could be built.
                        stopTimer();
                    }
                }
            }
        };
    }
    
    /**
     * Resets count to 3 once a poll has started, and discards any timer so the next poll creates
     * a fresh one.
     */
    private synchronized void stopTimer(){
        if (isCurrentTiming) {
            LogManager.getLogger(TAG).log("==> stop timer");
            isCurrentTiming = false;
            count = MAX_COUNT_RETRY;
        }
        // A second call finds mTimer null and does nothing more.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onCallMethod(String param) {
        startGetDeviceFingerId();
    }

    public void startGetDeviceFingerId() {
        // mHandler is assigned in a field initializer and never reassigned, so it is set once
        // construction finishes.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(CODE_GET_FINGER_ID);
        }
    }

    @Override
    public <T extends BusEvent> void onEventSubscribe(T event) {

    }

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        // Stops any running poll when the bridge is detached, so no further ticks run afterwards.
        stopTimer();
    }
}
