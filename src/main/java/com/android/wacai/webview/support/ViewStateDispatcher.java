/*
 * Drives the navigation bar of one web view through WebViewState.bind, each call sending a new
 * NavBarOptions with a single setting filled in: visible, hidden with or without animation, or a
 * theme. Other fields keep whatever a new NavBarOptions starts with.
 */
package com.android.wacai.webview.support;

import com.android.wacai.webview.NavBarOptions;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewState;

public class ViewStateDispatcher {
    private WebViewState dispatcher;
    private WebViewContext webView;

    public ViewStateDispatcher(WebViewState webViewDispatcher, WebViewContext websiteComponent) {
        this.dispatcher = webViewDispatcher;
        this.webView = websiteComponent;
    }

    public void show() {
        NavBarOptions blankArg = new NavBarOptions();
        blankArg.barVisible = true;
        this.dispatcher.bind(this.webView, blankArg);
    }

    public void hide(boolean isAnimated) {
        NavBarOptions blankArg = new NavBarOptions();
        blankArg.barVisible = false;
        blankArg.animateHide = isAnimated;
        this.dispatcher.bind(this.webView, blankArg);
    }

    public void setMode(NavBarOptions.NavTheme mode) {
        NavBarOptions blankArg = new NavBarOptions();
        blankArg.theme = mode;
        this.dispatcher.bind(this.webView, blankArg);
    }
}
