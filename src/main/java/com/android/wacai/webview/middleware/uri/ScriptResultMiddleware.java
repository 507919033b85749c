/*
 * On every activity result, reports a success flag to the page's JavaScript. For one request code
 * it also forwards a message over the bridge, and then it passes on.
 */
package com.android.wacai.webview.middleware.uri;

import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.Next;

public class ScriptResultMiddleware extends DefaultMiddleware {

    @Override
    public void onActivityResult(WebViewContext context, int requestCode, int resultCode,
                                 Intent data, Completion completion, Next next) {

        // The status is 1 when resultCode is -1, Android's RESULT_OK, and 0 otherwise. The
        // script's own try/catch ignores a page that defines no wacClient_callback.
        context.getWebView().evaluateJs(
                "javascript:try{wacClient_callback({status:"
                        + (resultCode == -1 ? "1" : "0") + "});}catch (error) {}", null);
        if (requestCode == 10000) {
            if (data != null) {
                String jsCallback = data.getStringExtra("data_js_call");
                // A null intent or an empty data_js_call extra sends nothing.
                if (!TextUtils.isEmpty(jsCallback)) {
                    context.getWebView().getBridge().send(jsCallback);
                }
            }
        }

        next.next();
    }
}
