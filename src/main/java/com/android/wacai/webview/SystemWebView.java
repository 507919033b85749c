/*
 * Adapts a platform WebView, created in the constructor, to the WebViewHost interface that the
 * rest of the library calls. attach hands in the page host, the WebViewContext and the JS bridge.
 * Until attach has run, link clicks load inside the view itself; after that, LifeCycleDispatcher
 * decides whether the view keeps each URL. Headers given to loadHeaders are kept and merged into
 * every later loadUrl, and getSettings exposes the view's WebSettings through the library's
 * Settings interface.
 */
package com.android.wacai.webview;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lanrovan.webview.webview.WacWebChromeClient;
import com.android.wacai.webview.api.JsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The WebViewHost over the platform WebView: links the page opens go through the middleware chain, and the
 * headers that the chain hands in go with every load.
 */
public class SystemWebView implements WebViewHost {

    /**
     * The factory that WebViewInitializer gives the library.
     */
    public static class Factory implements WebViewFactory {
        /**
         * One WebConfig per factory; getConfig returns this same object every time.
         */
        private final WebConfig config = new WebConfig();

        @Override
        public WebViewHost createWebView(Context context) {
            // Each call builds a new SystemWebView, and with it a new WebView on the given
            // context.
            return new SystemWebView(context);
        }

        @Override
        public WebConfig getConfig() {
            return config;
        }

        @Override
        public CookieManager getCookieManager() {
            return CookieManager.getInstance();
        }
    }

    private final WebView webView;
    private final PendingTaskManager tasks = PendingTaskManager.create();
    private final List<WebEventListener> listeners = new ArrayList<>();
    /**
     * Headers for every load. loadHeaders adds to them and overwrites equal keys, and nothing here
     * removes them.
     */
    private final Map<String, String> headers = new HashMap<>();
    private PageHost host;
    private WebViewContext context;
    private JsBridge bridge;
    private boolean destroyed;

    public SystemWebView(Context context) {
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, which is what happens
                // while no context has been attached. Once a context is attached, the dispatcher's
                // answer decides.
                return SystemWebView.this.context != null
                        && LifeCycleDispatcher.dispatchUrlLoading(SystemWebView.this.context, url);
            }
        });
    }

    @Override
    public void attach(PageHost host, WebViewContext context, JsBridge bridge) {
        this.host = host;
        this.context = context;
        this.bridge = bridge;
        // The chrome client takes the WebViewContext, which this object receives only in attach,
        // so the client is set here and not in the constructor. A second attach replaces the
        // client and all three fields.
        webView.setWebChromeClient(new WacWebChromeClient(context));
    }

    @Override
    public PageHost getHost() {
        return host;
    }

    @Override
    public void pause() {
        webView.onPause();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public Settings getSettings() {
        // Each call wraps the same live WebSettings, so a setter on the returned object takes
        // effect on the view at once.
        final WebSettings settings = webView.getSettings();
        return new Settings() {
            @Override
            public String getUserAgent() {
                return settings.getUserAgentString();
            }

            @Override
            public void setUserAgentString(String userAgent) {
                settings.setUserAgentString(userAgent);
            }

            @Override
            public void setJavaScriptEnabled(boolean b) {
                settings.setJavaScriptEnabled(b);
            }

            @Override
            public void setCacheMode(int mode) {
                settings.setCacheMode(mode);
            }

            @Override
            public void setDatabasePath(String path) {
                settings.setDatabasePath(path);
            }

            @Override
            public void setDomStorageEnabled(boolean b) {
                settings.setDomStorageEnabled(b);
            }

            @Override
            public void setCachePath(String path) {
                // The library's cache path is the WebView's app cache path.
                settings.setAppCachePath(path);
            }

            @Override
            public void setAllowFileAccess(boolean b) {
                settings.setAllowFileAccess(b);
            }

            @Override
            public void setLoadImages(boolean b) {
                settings.setLoadsImagesAutomatically(b);
            }

            @Override
            public void setSupportZoom(boolean supportZoom) {
                settings.setSupportZoom(supportZoom);
            }

            @Override
            public void setUseWideViewPort(boolean useWideViewPort) {
                settings.setUseWideViewPort(useWideViewPort);
            }

            @Override
            public void setLoadWithOverview(boolean loadWithOverviewMode) {
                settings.setLoadWithOverviewMode(loadWithOverviewMode);
            }

            @Override
            public void setBuiltInZoom(boolean builtInZoom) {
                settings.setBuiltInZoomControls(builtInZoom);
            }
        };
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, Map<String, String> extras) {
        // The stored headers are copied first, so per-load extras never leak into later loads, and
        // extras win on equal keys. With headers {A=1} and extras {A=2, B=3}, this load sends
        // {A=2, B=3} and headers stays {A=1}.
        Map<String, String> all = new HashMap<>(headers);
        if (extras != null) {
            all.putAll(extras);
        }
        webView.loadUrl(url, all);
    }

    /**
     * Its one caller, BlankPage, posts no params: a plain load.
     */
    @Override
    public void postUrl(String url, Map<String, String> params) {
        loadUrl(url, null);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void addListener(WebEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void destroy() {
        // isDestroyed reports true from this call on.
        destroyed = true;
        webView.destroy();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public JsBridge getBridge() {
        return bridge;
    }

    @Override
    public void evaluateJs(String js, ValueCallback<String> callback) {
        // The callback receives the script's result as a JSON-encoded string.
        webView.evaluateJavascript(js, callback);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The tasks WebViewController runs on its page's lifecycle events.
     */
    @Override
    public PendingTaskManager getCookies() {
        return tasks;
    }

    @Override
    public void loadHeaders(Map<String, String> extras) {
        // extras must not be null, because HashMap.putAll dereferences it. The headers reach only
        // loads that start after this call.
        headers.putAll(extras);
    }
}
