/*
 * Routes web view lifecycle events through the middlewares held by MiddlewareManager. Each public
 * dispatch method wraps its arguments in a function object and hands it to buildChain or execute,
 * whose functions also receive a Next, or to runUntilStop, whose functions get only a handler and
 * a Completion and whose result is returned. The manager calls that function with a middleware,
 * and the function calls back into the matching package-private run method here. Each run method
 * acts only for the one middleware subtype it serves; otherwise it calls next.next() or returns
 * null or false.
 */
package com.android.wacai.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.android.wacai.webview.middleware.CallbackMiddleware;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.HandlerMiddleware;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.LoadMiddleware;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;
import com.android.wacai.webview.middleware.ResultMiddleware;
import com.lanrovan.lib.common.tools.Logger;

public class LifeCycleDispatcher {

    /**
     * Returns buildChain's Observable. The shared InitDispatchFn carries nothing per call, because
     * runInit takes its context from the chain.
     */
    public static rx.Observable dispatchInit(WebViewContext webContext) {
        return MiddlewareManager.getInstance().buildChain(webContext,
                InitDispatchFn.getInstance());
    }

    /**
     * Only a HandlerMiddleware processes init; any other handler is passed over at once with
     * next.next(). It returns null because the Func4 that calls it must return an Object.
     */
    static Object runInit(LifeCycleHandler middleware, WebViewContext webContext, Completion completion, Next next) {
        if (middleware instanceof HandlerMiddleware) {
            ((HandlerMiddleware) middleware).process(webContext, completion, next);
        } else {
            next.next();
        }
        return null;
    }

    /**
     * Logs the context when debug logging is on, then builds the creation chain with a
     * CreateDispatchFn that holds this same context.
     */
    public static rx.Observable dispatchWebViewCreate(WebViewContext webContext) {
        if (Logger.enabled) {
            Logger.debug("LifeCycleDispatcher", "onWebViewCreate:" + webContext);
        }
        return MiddlewareManager.getInstance().buildChain(webContext,
                CreateDispatchFn.create(webContext));
    }

    /**
     * webContext is the context CreateDispatchFn captured and webView is the one the chain passes;
     * ProcessMiddleware.run receives webContext. Other handlers go straight to next.next().
     */
    static Object runWebViewCreate(WebViewContext webContext, LifeCycleHandler middleware, WebViewContext webView, Completion completion, Next next) {
        if (middleware instanceof ProcessMiddleware) {
            if (Logger.enabled) {
                Logger.debug("LifeCycleDispatcher", String.format("run onWebViewCreate in %s", middleware.getClass().getName()));
            }
            ((ProcessMiddleware) middleware).run(webContext, completion, next);
        } else {
            next.next();
        }
        return null;
    }


    public static void dispatchActive(WebViewContext webContext) {
        if (Logger.enabled) {
            Logger.debug("LifeCycleDispatcher", "onActive");
        }
        // Skipped once the host is finishing. Needs a non-null host.
        if (!webContext.getHost().isFinishing()) {
            // A new ActiveDispatchFn per call, so runActive receives this context.
            MiddlewareManager.getInstance().execute(webContext, ActiveDispatchFn.create(webContext));
        }
    }

    /**
     * Only a LoadMiddleware handles activation, and it receives the captured webContext; all other
     * handlers are passed over with next.next().
     */
    static Object runActive(WebViewContext webContext, LifeCycleHandler middleware, WebViewContext webView, Completion completion, Next next) {
        if (middleware instanceof LoadMiddleware) {
            if (Logger.enabled) {
                Logger.debug("LifeCycleDispatcher", String.format("run onActive in %s ", middleware.getClass().getName()));
            }
            ((LoadMiddleware) middleware).handle(webContext, completion, next);
        } else {
            next.next();
        }
        return null;
    }

    /**
     * Uses the same finishing check as dispatchActive, but with the shared DeActiveDispatchFn,
     * because runDeActive takes its context from the chain rather than a captured one.
     */
    public static void dispatchDeActive(WebViewContext webContext) {
        if (Logger.enabled) {
            Logger.debug("LifeCycleDispatcher", "onDeActive");
        }
        if (!webContext.getHost().isFinishing()) {
            MiddlewareManager.getInstance().execute(webContext, DeActiveDispatchFn.getInstance());
        }
    }

    /**
     * Only a ResultMiddleware handles deactivation, through execute; any other handler calls
     * next.next().
     */
    static Object runDeActive(LifeCycleHandler middleware, WebViewContext webContext, Completion completion, Next next) {
        if (middleware instanceof ResultMiddleware) {
            if (Logger.enabled) {
                Logger.debug("LifeCycleDispatcher", String.format("run onDeActive in %s ", middleware.getClass().getName()));
            }
            ((ResultMiddleware) middleware).execute(webContext, completion, next);
        } else {
            next.next();
        }
        return null;
    }


    /**
     * Runs even when the host is finishing, unlike activation, deactivation and state events.
     * runUntilStop takes no context argument, so the DestroyDispatchFn carries it.
     */
    public static void dispatchWebViewDestroyed(WebViewContext webContext) {
        if (Logger.enabled) {
            Logger.debug("LifeCycleDispatcher", "onWebViewDestroyed:" + webContext);
        }

        MiddlewareManager.getInstance().runUntilStop(DestroyDispatchFn.create(webContext));
    }

    /**
     * Only a CallbackMiddleware takes part, through proceed with the completion. There is no Next
     * here, so any other handler just returns null.
     */
    static Object runWebViewDestroy(WebViewContext webContext, LifeCycleHandler dispatcher, Completion completion) {
        if (dispatcher instanceof CallbackMiddleware) {
            if (Logger.enabled) {
                Logger.debug("LifeCycleDispatcher", String.format("run onWebViewDestroy in %s", dispatcher.getClass().getName()));
            }
            ((CallbackMiddleware) dispatcher).proceed(webContext, completion);
        }
        return null;
    }

    /**
     * Like activation, state changes are dispatched only while the host is not finishing.
     */
    public static void dispatchState(WebViewContext webContext, int state) {
        if (!webContext.getHost().isFinishing()) {
            MiddlewareManager.getInstance().runUntilStop(StateDispatchFn.create(webContext, state));
        }
    }

    /**
     * Only a DefaultMiddleware acts, through processWithIndex, and it gets NoopFn as its Next, so
     * calling next there reaches only finishTask.
     */
    static Object runState(WebViewContext webView, int state, LifeCycleHandler middleware, Completion dispatcher) {
        if (middleware instanceof DefaultMiddleware) {
            ((DefaultMiddleware) middleware).processWithIndex(webView, state, dispatcher, NoopFn.getInstance());
        }
        return null;
    }

    static void finishTask() {
    }

    /**
     * runUntilStop's result is cast to Boolean and unboxed, so the chain must end with a non-null
     * Boolean.
     */
    public static boolean dispatchShouldOverride(WebViewContext webContext,
                                                 String url,
                                                 String postData,
                                                 WebViewCallback callback) {
        Object value = MiddlewareManager.getInstance().runUntilStop(
                ShouldOverrideFn.create(webContext, url, postData, callback));
        return (Boolean) value;
    }

    /**
     * Only a DefaultMiddleware can claim the URL, through shouldOverrideUrl; any other handler
     * answers false.
     */
    static Boolean runShouldOverride(WebViewContext webView,
                                     String url,
                                     String postData,
                                     WebViewCallback callback,
                                     LifeCycleHandler middleware,
                                     Completion completion) {
        if (middleware instanceof DefaultMiddleware) {
            return ((DefaultMiddleware) middleware).shouldOverrideUrl(webView, url, postData, callback, completion);
        }
        return false;
    }

    /**
     * Offers a link the page opens to each DefaultMiddleware until one takes it; true when one did.
     */
    public static boolean dispatchUrlLoading(WebViewContext webContext, String url) {
        // The && short-circuits, so a handler that is not a DefaultMiddleware answers false and
        // overrideUrlLoading is never called for it.
        Boolean taken = MiddlewareManager.getInstance().runUntilStop((LifeCycleHandler middleware, Completion completion) ->
                middleware instanceof DefaultMiddleware && ((DefaultMiddleware) middleware).overrideUrlLoading(webContext, url, completion));
        // Boolean.TRUE.equals turns a null result into false instead of failing on unboxing.
        return Boolean.TRUE.equals(taken);
    }

    /**
     * Works like dispatchShouldOverride, but the question goes to
     * DefaultMiddleware.shouldInterceptUrl; the chain's result must likewise be a non-null
     * Boolean.
     */
    public static boolean dispatchPageLoad(WebViewContext webView,
                                           String url,
                                           String postData,
                                           WebViewCallback callback) {
        Object value = MiddlewareManager.getInstance().runUntilStop(PageLoadFn.create(webView, url, postData, callback));
        return (Boolean) value;
    }

    /**
     * Any handler other than a DefaultMiddleware answers false.
     */
    static Boolean runPageLoad(WebViewContext webView,
                               String url,
                               String postData,
                               WebViewCallback callback,
                               LifeCycleHandler middleware,
                               Completion completion) {
        if (middleware instanceof DefaultMiddleware) {
            return ((DefaultMiddleware) middleware).shouldInterceptUrl(webView, url, postData, callback, completion);
        }
        return false;
    }


    /**
     * Sends message, defaultValue and url through runUntilStop in a TripleArgFn. The result is
     * cast and unboxed, so it must be a non-null Boolean.
     */
    public static boolean dispatchTriple(
            WebViewContext webContext,
            String message,
            String defaultValue,
            String url,
            WebViewCallback callback) {
        Object middlewareResult =
                MiddlewareManager.getInstance()
                        .runUntilStop(TripleArgFn.create(
                                webContext, message, defaultValue, url, callback));
        return (Boolean) middlewareResult;
    }

    static Boolean runTriple(WebViewContext webContext,
                             String message,
                             String defaultValue,
                             String url,
                             WebViewCallback callback,
                             LifeCycleHandler middleware,
                             Completion completion) {
        // The false branch is autoboxed, so handlers that are not a DefaultMiddleware answer
        // Boolean.FALSE, as in runShouldOverride.
        return (middleware instanceof DefaultMiddleware)
                ? (((DefaultMiddleware) middleware).shouldHandlePrompt(webContext, message, defaultValue, url, callback, completion)) : false;
    }

    /**
     * Sends the name through execute in a NamedDispatchFn, which captures no context; runNamed
     * uses the context the chain supplies.
     */
    public static void dispatchNamed(
            WebViewContext webContext,
            String name) {
        MiddlewareManager.getInstance()
                .execute(webContext, NamedDispatchFn.create(name));
    }

    /**
     * A DefaultMiddleware receives the name in handleJsCall, together with the next step; any
     * other handler calls next.next().
     */
    static Object runNamed(String name,
                           LifeCycleHandler middleware,
                           WebViewContext webContext,
                           Completion completion,
                           Next next) {
        if (middleware instanceof DefaultMiddleware) {
            ((DefaultMiddleware) middleware).handleJsCall(webContext, name, completion, next);
        } else {
            next.next();
        }
        return null;
    }

    /**
     * ActivityResultFn captures this context together with the codes and intent, and execute runs
     * the chain with it.
     */
    public static void dispatchActivityResult(WebViewContext webContext,
                                              int requestCode,
                                              int resultCode,
                                              Intent data) {
        MiddlewareManager.getInstance()
                .execute(webContext, ActivityResultFn.create(webContext, requestCode, resultCode, data));
    }

    /**
     * The captured webContext, not the chain's webView, goes to
     * DefaultMiddleware.onActivityResult; other handlers call next.next().
     */
    static Object runActivityResult(WebViewContext webContext,
                                    int requestCode,
                                    int resultCode,
                                    Intent data,
                                    LifeCycleHandler middleware,
                                    WebViewContext webView,
                                    Completion completion,
                                    Next next) {
        if (middleware instanceof DefaultMiddleware) {
            ((DefaultMiddleware) middleware).onActivityResult(webContext, requestCode, resultCode, data, completion, next);
        } else {
            next.next();
        }
        return null;
    }

    /**
     * The ValueCallback<Uri> is stored raw in a FileChooserFn and reaches
     * DefaultMiddleware.onFileChooser unchanged.
     */
    public static void dispatchFileChooser(WebViewContext webContext, ValueCallback<Uri> valueCallback) {
        MiddlewareManager.getInstance().execute(webContext, FileChooserFn.create(webContext, valueCallback));
    }

    static Object runFileChooser(WebViewContext webContext,
                                 ValueCallback valueCallback,
                                 LifeCycleHandler middleware,
                                 WebViewContext webView,
                                 Completion completion,
                                 Next next) {
        if (middleware instanceof DefaultMiddleware) {
            ((DefaultMiddleware) middleware).onFileChooser(webContext, valueCallback, completion, next);
        } else {
            next.next();
        }
        return null;
    }
}
