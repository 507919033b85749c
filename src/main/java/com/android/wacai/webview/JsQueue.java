package com.android.wacai.webview;

import com.android.wacai.webview.bridge.JsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JsQueue {
    private List<String> pending = new ArrayList<String>();

    public void enqueue(String js) {
        pending.add(js);
    }


    /**
     * Runs the queued scripts in the order they were enqueued, with no result callback.
     */
    public void flush(WebViewContext webView) {
        for (String chunk: pending) {
            webView.getWebView().evaluateJs(chunk, null);
        }
    }

    /**
     * Emits true and then completes only when the testBridge handler reports success. onFailure
     * and onError emit nothing.
     */
    public rx.e_2<Boolean> checkBridge(final WebViewContext context) {
        return rx.e_2.a(new rx.e_2.a_2<Boolean>() {
            @Override
            public void call(final rx.k<? super Boolean> subscriber) {
                context.getWebView().getBridge().callHandler("testBridge", "", new JsCallback() {
                    @Override
                    public void onSuccess(String s) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(String s) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        }).b(1000L, TimeUnit.MILLISECONDS)
                .a(rx.a.b.a_2.a());
    }
}
