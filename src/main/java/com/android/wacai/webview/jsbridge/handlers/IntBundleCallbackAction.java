/*
 * Adapts an RxJava Action2 to a JsCallback, passing each code and Bundle pair on to
 * JsActions.deliverResult with the stored callback.
 */
package com.android.wacai.webview.jsbridge.handlers;

import android.os.Bundle;

import com.android.wacai.webview.api.JsCallback;

final class IntBundleCallbackAction implements rx.functions.Action2 {

    private final JsCallback callback;

    private IntBundleCallbackAction(JsCallback callback) {
        this.callback = callback;
    }

    public static rx.functions.Action2 create(JsCallback callback) {
        return new IntBundleCallbackAction(callback);
    }

    @Override
    public void call(Object code, Object extras) {
        // Arguments of any other type throw ClassCastException here.
        JsActions.deliverResult(callback, (Integer) code, (Bundle) extras);
    }
}
