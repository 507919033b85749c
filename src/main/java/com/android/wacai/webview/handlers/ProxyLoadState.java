package com.android.wacai.webview.handlers;

import com.android.wacai.webview.BlankPage;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.SimpleMiddleware;

public class ProxyLoadState extends DefaultMiddleware implements SimpleMiddleware {
    private final String proxyLoadedKey = "IS_PROXY_URL_LOADED";
    private final String loadingKey = "is_loading";

    /**
     * Once the blank page that WebViewController loads first has finished, loads the page's own URL in its
     * place, once per page.
     */
    @Override
    public void processWithIndex(WebViewContext context, int progress, Completion completion, Next next) {
        if (progress >= 100 && BlankPage.isBlank(context.getWebView().getUrl())
                && context.getExtras().get(proxyLoadedKey) == null) {
            context.getExtras().put(proxyLoadedKey, true);
            context.getWebView().loadUrl(context.getUrl(), null);
        }
        next.next();
    }
}
