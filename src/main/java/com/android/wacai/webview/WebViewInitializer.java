/*
 * Sets up the web view layer once per process. The first init() stores a ProviderHolder holding a
 * SystemWebView.Factory, adds an empty BaseMiddleware through addFirst and then appends the
 * registry's middlewares; later calls do nothing.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.BaseMiddleware;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.MiddlewareRegistry;

public class WebViewInitializer {
    private static ProviderHolder config;

    private static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            config = new ProviderHolder();
            config.setProvider(new SystemWebView.Factory());
            MiddlewareManager.getInstance().addFirst(new BaseMiddleware() {
            });
            MiddlewareManager.getInstance().addMiddlewares(MiddlewareRegistry.getMiddlewares());
            initialized = true;
        }
    }

    public static ProviderHolder getConfig() {
        return config;
    }

}
