/*
 * Turns the data string of a JS call into an action name and a params object, then looks the
 * action up in JsCallRegistry and runs the handler found there with this WebView context. Expected
 * input looks like {"action":"share","params":{...}}. A body that is not valid JSON is treated as
 * an empty object, which gives an empty action. An empty data string, or an action with no
 * registered handler, is only logged and the callback is never answered.
 */
package com.android.wacai.webview.jsbridge;

import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;
import com.android.wacai.webview.jsbridge.handlers.JsCallRegistry;
import com.android.wacai.webview.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来分发从js传递到java层的数据，处理器通过 {@link JsCallRegistry} 获取
 */
public class JsMessageDispatcher implements JsBridgeImpl.MessageHandler {


    private WebViewContext webView;

    public JsMessageDispatcher(WebViewContext webView) {
        this.webView = webView;
    }

    public static final String logTag = JsMessageDispatcher.class.getSimpleName();

    @Override
    public void handle(String data, JsCallback callback) {
        LogUtils.log(logTag, "Received message from javascript: " + data);

        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);

            } catch (Exception e) {
                LogUtils.log(logTag, "js data formatter is not correct, please check");
                // Invalid JSON continues as an empty object, so the action becomes "" and is still
                // looked up.
                jsonObject = new JSONObject();
            }

            String action = jsonObject.optString("action");
            JSONObject params = null;
            try {
                // getJSONObject throws when params is missing or is not an object, which sends
                // control to the fallback below.
                params = jsonObject.getJSONObject("params");
            } catch (JSONException e) {
                try {
                    params = new JSONObject();
                    // A non-object params is wrapped as {"data": text}; for example "params":"x"
                    // gives {"data":"x"}, and a missing params gives {"data":""}.
                    params.put("data", jsonObject.optString("params"));
                } catch (JSONException e1) {
                    LogUtils.log(logTag, " parse data failed: " + jsonObject);
                }
            }
            //尝试查找本地有没有该方法
            boolean handled = dispatchAction(action, params, callback);
            if (!handled) {
                LogUtils.log(logTag, "no such method: " + action);
            }
        }

    }

    private boolean dispatchAction(String action, JSONObject params, JsCallback callback) {
        // Returns true only when a handler is registered for the action; the handler then owns
        // answering the callback.
        JsHandler handler = JsCallRegistry.getHandler(action);
        if (handler != null) {
            handler.handle(webView, params, callback);
            return true;
        }else {
            return false;
        }
    }

}
