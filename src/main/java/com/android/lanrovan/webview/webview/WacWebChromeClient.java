/*
 * Chrome client that forwards JavaScript dialogs, page titles, progress and file-chooser requests
 * to LifeCycleDispatcher handlers bound to one WebViewContext. Dialogs are gated by canShowDialog:
 * without a live, non-finishing page host they are cancelled and reported as handled. Each dialog
 * maps the handler's outcome onto its JsResult: onUrlChanged and onPageStarted confirm,
 * onPageFinished cancels. File requests from the older openFileChooser overloads and from
 * onShowFileChooser all go through dispatchFileChooser with a wrapper callback; only the
 * onShowFileChooser path keeps state, the pending filePathCallback, which onFileChosen answers and
 * clears.
 */
package com.android.lanrovan.webview.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Keep;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.wacai.webview.LifeCycleDispatcher;
import com.android.wacai.webview.PageHost;
import com.android.wacai.webview.WebViewCallback;
import com.android.wacai.webview.WebViewContext;

public class WacWebChromeClient extends WebChromeClient {

    /**
     * Pending callback from onShowFileChooser; set only between that call and either onFileChosen
     * or a failed dispatch.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private WebViewContext host;

    public WacWebChromeClient(WebViewContext host) {
        this.host = host;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Cancelling and returning true tells the WebView the dialog was handled, so no default
        // dialog appears over a missing or finishing page.
        if (!canShowDialog()) {
            result.cancel();
            return true;
        }

        // The boolean from dispatchShouldOverride tells the WebView whether the alert was handled;
        // the JsResult itself is settled from the callback methods below.
        return LifeCycleDispatcher.dispatchShouldOverride(host, url, message, new WebViewCallback() {
            @Override
            public void onUrlChanged(String url) {
                result.confirm();
            }

            @Override
            public void onPageStarted() {
                result.confirm();
            }

            @Override
            public void onPageFinished() {
                result.cancel();
            }
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (!canShowDialog()) {
            result.cancel();
            return true;
        }

        return LifeCycleDispatcher.dispatchPageLoad(host, url, message, new WebViewCallback() {
            @Override
            public void onUrlChanged(String url) {
                result.confirm();
            }

            @Override
            public void onPageStarted() {
                result.confirm();
            }

            @Override
            public void onPageFinished() {
                result.cancel();
            }
        });
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        if (!canShowDialog()) {
            result.cancel();
            return true;
        }

        return LifeCycleDispatcher.dispatchTriple(host, url, message, defaultValue, new WebViewCallback() {
            @Override
            public void onUrlChanged(String url) {
                // Unlike alert and confirm, the prompt answer carries the string passed to
                // onUrlChanged as its text.
                result.confirm(url);
            }

            @Override
            public void onPageStarted() {
                result.confirm();
            }

            @Override
            public void onPageFinished() {
                result.cancel();
            }
        });

    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        // Uses the same host checks as the dialogs, so nothing is shown on a null or finishing
        // container.
        if (canShowDialog()) { // show page if needed
            host.getHost().show();
        }
    }

    /**
     * 判断webview是否可以显示alert、confirm、prompt 3种dialog
     */
    private boolean canShowDialog() {
        // True only when host and its container are both non-null and the container is not
        // finishing.
        if (null == host) return false;

        PageHost container = host.getHost();
        return null != container && !container.isFinishing();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LifeCycleDispatcher.dispatchNamed(host, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so none go to the default console
        // handling.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress from the WebView, 0 to 100, is passed to the dispatcher unchanged.
        LifeCycleDispatcher.dispatchState(host, newProgress);
    }

    static void deliverUri(ValueCallback callback, Uri uri) {
        callback.onReceiveValue(uri);
    }

    @Keep
    @SuppressWarnings("unused")
    public void openFileChooser(final ValueCallback<Uri> callback) {
        ValueCallback wrapper = FileChooserCallback.create(callback);

        LifeCycleDispatcher.dispatchFileChooser(host, wrapper);
    }

    static void deliverUriWithType(ValueCallback callback, Uri uri) {
        callback.onReceiveValue(uri);
    }

    @Keep
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback callback, String acceptType) {
        ValueCallback wrapper = FileChooserTypeCallback.create(callback);
        LifeCycleDispatcher.dispatchFileChooser(host, wrapper);
    }

    static void deliverUriWithTypes(ValueCallback callback, Uri uri) {
        callback.onReceiveValue(uri);
    }

    @Keep
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        ValueCallback wrapper = FileChooserTypesCallback.create(callback);
        LifeCycleDispatcher.dispatchFileChooser(host, wrapper);
    }

    @Keep
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // A new request while one is pending first answers the old callback with null, so the
        // earlier request is not left waiting.
        if (null != this.filePathCallback) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }

        this.filePathCallback = callback;

        try {
            ValueCallback wrapper = ShowFileChooserCallback.create(this);
            LifeCycleDispatcher.dispatchFileChooser(host, wrapper);
            return true;
        } catch (Throwable e) {
            this.filePathCallback = null;
            return false;
        }
    }

    /**
     * Expects filePathCallback set by onShowFileChooser; a chosen Uri becomes a one-element array,
     * and no choice is passed as null, which the WebView treats as cancelled. Clearing afterwards
     * lets the next request start fresh.
     */
    final void onFileChosen(Uri result) {
        if (result != null) {
            filePathCallback.onReceiveValue(new Uri[]{result});
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }
}
