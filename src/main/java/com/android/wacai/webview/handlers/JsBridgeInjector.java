/*
 * Injects the JavaScript bridge and routes calls from it. run registers a BridgeRegistration named
 * web and queues, in order, its inject script, the action list from JsCallRegistry and the
 * contents of the raw bridge resource. processWithIndex flushes that queue once the index passes
 * 25 and re-arms when the index falls back to 25 or below. shouldHandlePrompt treats prompt
 * messages that parse as JSON with a method field as bridge calls and returns the answer through
 * onUrlChanged.
 */
package com.android.wacai.webview.handlers;

import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewCallback;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.jsbridge.BridgeRegistration;
import com.android.wacai.webview.jsbridge.JsBridgePipe;
import com.android.wacai.webview.jsbridge.handlers.JsCallRegistry;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;
import com.android.wacai.webview.middleware.SimpleMiddleware;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plugin for loading javascript file bridge.js
 * and providing the capability of JS to Java connection
 * through prompt messages carrying a JSON object with a "method" field.
 */
public class JsBridgeInjector extends DefaultMiddleware implements ProcessMiddleware, SimpleMiddleware {
    /**
     * Created by run and used by shouldHandlePrompt, so run must have executed before any prompt
     * arrives.
     */
    private BridgeRegistration bridgePipe;
    /**
     * True once the queue has been flushed for the current load; reset while the index is 25 or
     * below.
     */
    private boolean bridgeLoaded;

    @Override
    public void run(WebViewContext webViewContext, Completion completion, Next next) {
        bridgePipe = new BridgeRegistration("web", JsBridgePipe.class);
        webViewContext.getJsQueue().enqueue(bridgePipe.getInjectScript());

        InputStream is = webViewContext.getWebView()
                                           .getContext()
                                           .getResources()
                                           .openRawResource(R.raw.bridge);
        webViewContext.getJsQueue().enqueue("javascript:window.web.actionList=" + JsCallRegistry.getHandlerListJson());
        webViewContext.getJsQueue().enqueue("javascript:" + readStream(is));
        next.next();
    }

    @Override
    public void processWithIndex(WebViewContext webViewContext, int index, Completion completion, Next next) {
        // Example: indexes 10, 30, 60 and 100 flush once, at 30; a later 10 followed by 40 flushes
        // again.
        if (index <= 25) {
            bridgeLoaded = false;
        } else if (!bridgeLoaded) {
            webViewContext.getJsQueue().flush(webViewContext);
            bridgeLoaded = true;
        }

        next.next();
    }

    @Override
    public boolean shouldHandlePrompt(
            WebViewContext webViewContext,
            String url,
            String message,
            String defaultValue,
            WebViewCallback callback,
            Completion next) {
        boolean result = false;
        try {
            // A message that is not a JSON object, or that lacks a method field, throws
            // JSONException; the catch leaves result false and the prompt is reported as
            // unhandled.
            JSONObject object = new JSONObject(message);
            // only messages with a "method" field are bridge calls
            object.getString("method");
            // The whole raw message is passed to handleCall, and its reply goes back to the page
            // through onUrlChanged.
            callback.onUrlChanged(bridgePipe.handleCall(webViewContext.getWebView(), message));
            next.invoke();
            result = true;
        } catch (JSONException ignore) {
        }
        return result;
    }

    private String readStream(InputStream is) {
        String content = "";
        try {
            // With the start-of-input delimiter the first token is the whole stream, so one next
            // call reads all of it; an empty resource gives an empty string.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            content = s.hasNext() ? s.next() : "";
            // Only close can throw here, and any content read before it is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
