/*
 * Abstracts the web view engine that the dispatcher and its helpers drive: loading and posting
 * URLs, running JavaScript, pausing and destroying, plus getters for its bridge, settings,
 * getCookies and owning PageHost. BlankPage posts its asset page through postUrl, JsQueue
 * evaluates snippets through evaluateJs and sends its test message through getBridge, and
 * WebViewContext reads getHost. The nested Settings interface gathers the engine options callers
 * can set.
 */
package com.android.wacai.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.android.wacai.webview.api.JsBridge;

import java.util.Map;

public interface WebViewHost {
    /**
     * WebViewController hands in the page host, the page's context and its bridge once it has made them.
     */
    void attach(PageHost host, WebViewContext context, JsBridge bridge);

    PageHost getHost();

    void pause();

    Context getContext();

    Settings getSettings();

    View getView();

    void loadUrl(String url, Map<String, String> extras);

    /**
     * BlankPage.loadBlank calls this with null params.
     */
    void postUrl(String url, Map<String, String> params);

    void reload();

    void addListener(WebEventListener listener);

    void destroy();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    JsBridge getBridge();

    /**
     * JsQueue.flush passes a null callback, so the result is not read.
     */
    void evaluateJs(String js, ValueCallback<String> callback);

    boolean isDestroyed();

    PendingTaskManager getCookies();

    void loadHeaders(Map<String, String> extras);

    interface Settings {
        String getUserAgent();

        void setUserAgentString(String userAgent);

        void setJavaScriptEnabled(boolean b);

        void setCacheMode(int mode);

        void setDatabasePath(String path);

        void setDomStorageEnabled(boolean b);

        void setCachePath(String path);

        void setAllowFileAccess(boolean b);

        void setLoadImages(boolean b);

        void setSupportZoom(boolean supportZoom);

        void setUseWideViewPort(boolean useWideViewPort);

        void setLoadWithOverview(boolean loadWithOverviewMode);

        void setBuiltInZoom(boolean builtInZoom);
    }
}
