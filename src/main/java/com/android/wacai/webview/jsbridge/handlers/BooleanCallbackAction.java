/*
 * Adapts an RxJava Action1 to a JsCallback, so that each emitted value is passed on to
 * JsActions.deliverBooleanResult together with the stored callback.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.api.JsCallback;

final class BooleanCallbackAction implements rx.functions.Action1 {

    private final JsCallback callback;

    private BooleanCallbackAction(JsCallback callback) {
        this.callback = callback;
    }

    public static rx.functions.Action1 create(JsCallback callback) {
        return new BooleanCallbackAction(callback);
    }

    @Override
    public void call(Object value) {
        // A value that is not a Boolean throws ClassCastException here.
        JsActions.deliverBooleanResult(callback, (Boolean) value);
    }
}
