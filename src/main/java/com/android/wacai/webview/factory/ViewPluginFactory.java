/*
 * Builds a LifeCycleHandler by returning a new anonymous SimpleMiddleware with an empty body, so
 * each call yields its own instance carrying only SimpleMiddleware's defaults.
 */
package com.android.wacai.webview.factory;

import android.view.View;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.SimpleMiddleware;

import rx.functions.Func1;

public class ViewPluginFactory {
    public static LifeCycleHandler create(final Func1<WebViewContext, View> viewCreator) {
        return new SimpleMiddleware() {

        };
    }
}
