/*
 * Bundles per-page state around one WebViewHost: a JsQueue and an ExtraStore created together with
 * it, and the current URL, which stays null until setUrl is called. getHost delegates to the
 * WebViewHost.
 */
package com.android.wacai.webview;

public class WebViewContext {
    private JsQueue jsQueue;
    private ExtraStore extras;
    private WebViewHost webView;
    private String url;

    public WebViewContext(WebViewHost webView) {
        this.jsQueue = new JsQueue();
        this.webView = webView;
        this.extras = new ExtraStore();
    }

    public WebViewHost getWebView() {
        return webView;
    }

    public PageHost getHost() {
        return webView.getHost();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public ExtraStore getExtras() {
        return extras;
    }

    public JsQueue getJsQueue() {
        return jsQueue;
    }
}
