/*
 * Registers itself on the WebView under INTERFACE_NAME when constructed. send moves each page
 * message onto the UI thread and gives it to the listener, together with a callback bound to the
 * message's callbackId. respondToJs wraps an answer as a JSON object with responseId and
 * responseData and evaluates it in the page, again on the UI thread.
 */
package com.jalvotra.tdfinancesdk.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The finance page's bridge. The injected webviewjavascriptbridge script hands each message to
 * window.FinanceNative.send(data, callbackId); the listener gets it on the main thread, and its answer goes
 * back to the page through WebViewJavascriptBridge._handleMessageFromNative.
 */
public class JsBridge {
    /**
     * The page's script calls window.FinanceNative, so changing this name cuts the page off from
     * native code.
     */
    static final String INTERFACE_NAME = "FinanceNative";

    private final Activity activity;
    private final WebView webView;
    private final JsMessageListener listener;

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    public JsBridge(Activity activity, WebView webView, JsMessageListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
        // An added interface only becomes visible from the page's next load, so the bridge must be
        // built before the page URL is loaded.
        webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    @JavascriptInterface
    public void send(final String data, final String callbackId) {
        // JavascriptInterface methods run on a WebView background thread, so the listener is
        // always called on the main thread instead.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty callbackId means the page expects no answer, so the listener
                // gets a null callback.
                listener.onMessage(data, TextUtils.isEmpty(callbackId) ? null : new JsCallback() {
                    @Override
                    public void respond(String responseData) {
                        respondToJs(callbackId, responseData);
                    }
                });
            }
        });
    }

    void respondToJs(String callbackId, String responseData) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            // A null answer is sent as JSON null, so responseData is always present in the
            // message.
            message.put("responseData", responseData == null ? JSONObject.NULL : responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object's text becomes the call argument, e.g.
        // _handleMessageFromNative({"responseId":"7","responseData":"ok"}).
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // respond may be called from any thread, but evaluateJavascript must run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
