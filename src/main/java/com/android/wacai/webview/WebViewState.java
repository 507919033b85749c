/*
 * Declares the view state that a page binds to its WebViewContext and NavBarOptions. EMPTY is a
 * shared default whose setTitle, setWebViewContext and bind ignore their input.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.support.ViewStateDispatcher;

public interface WebViewState {
    WebViewState EMPTY = new WebViewState() {
        private ViewStateDispatcher helper;
        NavBarOptions options = new NavBarOptions();

        @Override
        public void setTitle(CharSequence title) {

        }

        @Override
        public void setWebViewContext(WebViewContext webContext) {

        }

        @Override
        public ViewStateDispatcher getHelper() {
            // Made on the first call, with this EMPTY instance and null, and reused after that.
            if (helper == null) {
                helper = new ViewStateDispatcher(this, null);
            }
            return helper;
        }

        @Override
        public void bind(WebViewContext webViewContext, NavBarOptions options) {

        }
    };

    ViewStateDispatcher getHelper();

    void setTitle(CharSequence title);

    void setWebViewContext(WebViewContext webContext);

    void bind(WebViewContext webViewContext, NavBarOptions options);
}
