/*
 * Passed along with URL and prompt queries from LifeCycleDispatcher down to DefaultMiddleware.
 */
package com.android.wacai.webview;

public interface WebViewCallback {

    void onPageStarted();

    void onUrlChanged(String url);

    void onPageFinished();
}
