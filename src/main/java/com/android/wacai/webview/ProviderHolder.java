/*
 * Holds the active WebViewFactory in a volatile field, so a value set on one thread is visible to
 * other threads.
 */
package com.android.wacai.webview;

public class ProviderHolder {
    private volatile WebViewFactory provider;

    public WebViewFactory getProvider() {
        return provider;
    }

    public void setProvider(WebViewFactory provider) {
        this.provider = provider;
    }
}
