/*
 * Queues JavaScript snippets for a web view and checks whether its bridge responds. flush
 * evaluates the pending snippets in insertion order, and checkBridge emits true once a test
 * message gets a reply.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.api.JsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JsQueue {
    private List<String> pending = new ArrayList<String>();

    public void enqueue(String js) {
        pending.add(js);
    }


    public void flush(WebViewContext webView) {
        // Snippets stay in the list after flushing, so a later flush evaluates them again.
        for (String chunk: pending) {
            webView.getWebView().evaluateJs(chunk, null);
        }
    }

    public rx.Observable<Boolean> checkBridge(final WebViewContext context) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final rx.Subscriber<? super Boolean> subscriber) {
                context.getWebView().getBridge().send("testBridge", "", new JsCallback() {
                    @Override
                    public void respond(String s) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void fail(String s) {

                    }

                    @Override
                    public void fail(int i, String s) {

                    }
                });
            }
        }).timeout(1000L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
