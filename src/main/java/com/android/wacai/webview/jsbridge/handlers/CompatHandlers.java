/*
 * Registers four legacy JavaScript bridge calls and implements them: reporting a token failure to
 * the app's exception handler, closing the host with a result message, turning the back action
 * into a close that carries a message, and setting the nav bar title. Each handler reads its
 * fields with optString, so a missing field arrives as an empty string.
 */
package com.android.wacai.webview.jsbridge.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.jalvotra.point.PointSdk;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.init.ErrorReporter;
import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;

import org.json.JSONObject;

public class CompatHandlers {

    /**
     * Calling this twice throws IllegalStateException, because JsCallRegistry rejects a name that
     * is already registered.
     */
    public static void registerCompatHandlers() {
        JsCallRegistry.register("compatTokenFailed", TokenFailedHandler.create());
        JsCallRegistry.register("compatCloseWebViewWithMessage", CloseWithMessageHandler.create());
        JsCallRegistry.register("compatTransformBackToCloseWithMessage", TransformBackToCloseHandler.create());
        JsCallRegistry.register("compatSetNavTitle", SetNavTitleHandler.create());
    }

    static void handleTokenFailed(WebViewContext context, JSONObject param, JsCallback callback) {
        int code;
        try {
            // optString yields an empty string for a missing key, so an absent or non-numeric code
            // falls back to -1; for example "401" gives 401 and "x1" gives -1.
            code = Integer.parseInt(param.optString("code"));
        } catch (NumberFormatException ignored) {
            code = -1;
        }

        String error = param.optString("error");
        ExceptionHandler exceptionHandler = ModuleManager.getInstance().getExceptionHandler();
        // An ErrorReporter receives a callback that will answer the page; any other handler only
        // gets the code and error, and the page is answered with an empty JSON object at once.
        if (exceptionHandler instanceof ErrorReporter) {
            ((ErrorReporter) exceptionHandler).report(code, error, ErrorCallbackFactory.create(context, callback));
        } else {
            Logger.debug("tokenFailed", "SDK Manager should init by HostInfoUpdater2");
            exceptionHandler.handleError(code, error);
            callback.respond("{}");
        }
    }

    static void handleCloseWithMessage(WebViewContext context, JSONObject param, JsCallback callback) {
        String message = param.optString("message");
        if (!TextUtils.isEmpty(message)) {
            PointSdk.trackEvent("compatCloseWebViewWithMessage");
        }

        // Skipped while the host is finishing; the message, empty if absent, is returned under the
        // data_js_call extra with RESULT_OK.
        if (!context.getHost().isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("data_js_call", message);
            context.getHost().setResult(Activity.RESULT_OK, intent);
            context.getHost().show();
        }
    }

    static void handleTransformBackToClose(WebViewContext context, JSONObject param, JsCallback callback) {
        String message = param.optString("message");
        if (!TextUtils.isEmpty(message)) {
            PointSdk.trackEvent("compatTransformBackToCloseWithMessage");
        }

        // The listener built here holds the message and context, so the close result is produced
        // later rather than now.
        if (!context.getHost().isFinishing()) {
            context.getHost().setLegacyListener(BackResultFactory.create(message, context));
        }
    }

    static void closeWithResult(String message, WebViewContext context) {
        Intent intent = new Intent();
        intent.putExtra("data_js_call", message);
        context.getHost().setResult(Activity.RESULT_OK, intent);
        context.getHost().show();
    }

    static void handleSetNavTitle(WebViewContext context, JSONObject param, JsCallback callback) {
        String title = param.optString("title");
        context.getHost().getNavBar().setTitle(title);
    }
}
