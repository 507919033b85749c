/*
 * Carries messages both ways between Java and the page's WebViewJavascriptBridge object. Outgoing
 * sends become a JSON message, optionally tagged with a generated callbackId whose JsCallback
 * waits in the callbacks map, and are escaped into a javascript: command run on the main thread.
 * An incoming message carrying a responseId completes and removes the matching waiting callback.
 * Any other incoming message is run on the main thread by the default handler, which gets a
 * JsCallbackImpl when JS supplied a callbackId. That callback answers JS with a response message
 * whose responseId is the JS callbackId.
 */
package com.android.wacai.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsBridge;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.support.MainThreadRunner;
import com.android.wacai.webview.util.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsBridge}的具体实现类
 */
public class JsBridgeImpl implements JsBridge, Serializable {

    private static final String logTag =JsBridgeImpl.class.getSimpleName();

    private WebViewContext webView;
    private MessageHandler defaultHandler;
    private Map<String, MessageHandler> handlers;
    /**
     * Java-side callbacks waiting for a JS reply, keyed by the "java_cb_N" id sent out with the
     * message.
     */
    private Map<String, JsCallback> callbacks;
    /**
     * Pre-incremented before each use, so the first generated id is java_cb_1, the next java_cb_2,
     * and so on.
     */
    private long callbackCounter;

    public JsBridgeImpl(WebViewContext webView) {
        this.webView = webView;
        // Incoming JS messages that are not replies are handed to this dispatcher.
        this.defaultHandler = new JsMessageDispatcher(webView);
        this.handlers = new HashMap();
        this.callbacks = new HashMap();

        this.callbackCounter = 0L;
    }

    @Override
    public void handleMessageFromJs(String data, String responseId, String responseData, String callbackId, String handlerName) {
        // A non-empty responseId means JS is replying to an earlier Java send rather than starting
        // a new call.
        if (!TextUtils.isEmpty(responseId)) {
            JsCallback js = this.callbacks.get(responseId);

            if (js != null) {
                js.respond(responseData);
            }
            // Removed even when no callback was found, so each id is answered at most once and a
            // second reply with the same id is ignored.
            this.callbacks.remove(responseId);

        } else {
            JsCallback callback;
            // Without a callbackId, JS expects no answer and the handler receives a null callback.
            if (callbackId != null) {
                callback = new JsCallbackImpl(callbackId);
            } else {
                callback = null;
            }

            MessageHandler handler;
            if (!TextUtils.isEmpty(null)) {
                handler = this.handlers.get(null);
                if (handler == null) {
                    LogUtils.log(logTag,"WVJB Warning: No handler for " + null);
                    return;
                }
            } else {
                handler = this.defaultHandler;
            }

            if (handler == null) {
                LogUtils.log(logTag,"js call handler is null");
            } else {
                // The handler runs on the main thread; any exception it throws is caught here
                // instead of reaching the caller.
                MainThreadRunner.runOnMainThread(() -> {
                    try {
                        invokeHandler(handler, data, callback);
                    } catch (Exception exception) {
                        if (callback != null) {
                            // A handler that throws answers JS with error code -10001 through the
                            // same callback, so the page's pending call still settles.
                            callback.fail(-10001, "调用失败");
                        }
                        LogUtils.log(logTag,"JsBridge: WARNING: java handler threw. " + exception.getMessage());
                    }
                });
            }
        }
    }

    static void invokeHandler(MessageHandler handler, String data, JsCallback callback) {
        handler.handle(data, callback);
    }

    @Override
    public void send(String handlerName, String data) {
        sendMessage(data, null, handlerName);
    }

    @Override
    public void send(String handlerName, String data, JsCallback callback) {
        sendMessage(data, callback, handlerName);
    }

    /**
     * Sends bare data with no handler name and no callback, so JS routes it to its own default
     * handling.
     */
    @Override
    public void send(String data) {
        sendData(data, null);
    }

    private void sendData(String data, JsCallback callback) {
        sendMessage(data, callback, null);
    }

    private void sendMessage(String data, JsCallback callback, String handlerName) {
        // Message keys are data, optional callbackId and optional handlerName; null keys are left
        // out instead of being sent as null.
        Map message = new HashMap();
        message.put("data", data);
        if (callback != null) {
            // Registered before dispatch, so a reply arriving from JS can already find this
            // callback.
            String callbackId = "java_cb_" + ++this.callbackCounter;
            this.callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }

        dispatchToJs(message);
    }

    private void dispatchToJs(Map<String, ?> message) {
        String messageJSON = new JSONObject(message).toString();
        // The JSON is embedded in a single-quoted JS string; the try/catch turns the call into a
        // no-op when the page has not defined WebViewJavascriptBridge.
        String javascriptCommand = String.format("javascript:try{WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromJava('%s');}catch(err){}",
                escapeJs(messageJSON));


        // WebView calls must be made on the main thread, so evaluation is posted there whatever
        // thread sent the message.
        MainThreadRunner.runOnMainThread(() -> evaluateJs(javascriptCommand));
    }

    final void evaluateJs(String script) {
        webView.getWebView().evaluateJs(script, (ValueCallback) null);
    }

    private String escapeJs(String messageJSON) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // escaped again; for example {"a":"it's"} becomes {\"a\":\"it\'s\"}.
        return messageJSON.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f");
    }

    /**
     * Implementations receive the raw data string from JS and an optional callback used to answer
     * it.
     */
    public static abstract interface MessageHandler {
        public abstract void handle(String data, JsCallback callback);
    }

    /**
     * Answers one JS call identified by its callbackId; every answer, success or failure, travels
     * as a response message.
     */
    private class JsCallbackImpl
            implements JsCallback {
        private final String callbackId;

        public JsCallbackImpl(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void fail(String errorName) {
            // A failure given only a name uses error code -10002.
            fail(-10002, errorName);
        }

        @Override
        public void fail(int errorCode, String errorName) {
            // Builds a BridgeError object such as
            // {"bridgeErrorCode":-10001,"name":"BridgeError","message":"调用失败"} and sends it
            // through respond like any other reply.
            JSONObject response = new JSONObject();
            try {
                response.put("bridgeErrorCode", errorCode);
                response.put("name", "BridgeError");
                response.put("message", errorName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            respond(response.toString());
        }

        @Override
        public void respond(String responseData) {
            sendResponse(this.callbackId, responseData);
        }

        private void sendResponse(String responseId, String responseData) {
            Map response = new HashMap();
            response.put("responseId", responseId);

            // responseData is sent as a JSON object if it parses as one, otherwise as a JSON
            // array, otherwise as the plain string: "{\"a\":1}" becomes an object, "[1]" an array,
            // "ok" stays a string.
            try {
                response.put("responseData", new JSONObject(responseData));
            } catch (JSONException e1) {
                try {
                    response.put("responseData", new JSONArray(responseData));
                } catch (JSONException e2) {
                    response.put("responseData", responseData);
                }
            }
            JsBridgeImpl.this.dispatchToJs(response);
        }
    }
}
