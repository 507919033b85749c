package com.android.wacai.webview.handlers;

import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.SimpleMiddleware;

public class ProxyLoadState extends DefaultMiddleware implements SimpleMiddleware {
    private final String proxyLoadedKey = "IS_PROXY_URL_LOADED";
    private final String loadingKey = "is_loading";
}
