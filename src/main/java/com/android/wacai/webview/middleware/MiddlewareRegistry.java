/*
 * Supplies the default handler list and the helpers behind the error-state, error-view and retry
 * classes. getMiddlewares copies the fixed default handlers in registration order and then appends
 * the fallback handler. applyErrorState restyles the nav bar and passes on. createErrorView builds
 * a view whose retry control reloads the web view through reloadPage.
 */
package com.android.wacai.webview.middleware;

import android.view.LayoutInflater;
import android.view.View;

import com.android.wacai.webview.NavBarOptions;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.factory.ViewPluginFactory;
import com.android.wacai.webview.middleware.handlers.CacheHandler;
import com.android.wacai.webview.handlers.DialogHandler;
import com.android.wacai.webview.handlers.EmptyHandler;
import com.android.wacai.webview.middleware.handlers.ErrorHandlers;
import com.android.wacai.webview.handlers.FileChooserHandler;
import com.android.wacai.webview.handlers.HeaderInjector;
import com.android.wacai.webview.handlers.JsBridgeInjector;
import com.android.wacai.webview.handlers.NetworkStateListener;
import com.android.wacai.webview.handlers.ProxyLoadState;
import com.android.wacai.webview.handlers.SessionInitializer;
import com.android.wacai.webview.middleware.handlers.ViewStateHandler;
import com.android.wacai.webview.middleware.uri.NavHelperMiddleware;
import com.android.wacai.webview.middleware.uri.ScriptResultMiddleware;
import com.android.wacai.webview.middleware.uri.UrlRuleMiddleware;

import java.util.ArrayList;
import java.util.List;

public class MiddlewareRegistry {

    /* package */ static void applyErrorState(WebViewContext context, Completion completion, Next next) {
        context.getHost().getNavBar().getHelper().show();
        context.getHost().getNavBar().getHelper().setMode(NavBarOptions.NavTheme.RED);
        // Passing on after the restyle lets every later handler run in the error state.
        next.next();
    }

    /* package */ static View createErrorView(WebViewContext context) {
        // Inflated with the web view's context and no parent, so whoever receives the view decides
        // where to attach it.
        View view = LayoutInflater.from(context.getWebView().getContext())
                .inflate(R.layout.webv_webview_error, null, false);
        View retry = view.findViewById(R.id.wv_load_error);
        // If the layout has no view with this id, the error view is returned without a retry
        // listener.
        if (retry != null) {
            retry.setOnClickListener(RetryClickListener.create(context));
        }
        return view;
    }

    /* package */ static void reloadPage(WebViewContext context, View v) {
        context.getWebView().reload();
    }

    /**
     * Both lists are filled once in the static block and never handed out directly.
     */
    private static final List<LifeCycleHandler> defaultMiddlewares = new ArrayList<>();
    private static final List<LifeCycleHandler> fallbackMiddlewares = new ArrayList<>();

    static {
        // The order of these additions is the order in which the handlers run.
        defaultMiddlewares.add(new ViewStateHandler());

        defaultMiddlewares.add(ErrorMiddleware.getInstance());
        defaultMiddlewares.add(new ProxyLoadState());
        defaultMiddlewares.add(new ErrorHandlers.RetryHandler());

        defaultMiddlewares.add(new SessionInitializer());
        defaultMiddlewares.add(new CacheHandler());
        defaultMiddlewares.add(new HeaderInjector());
        defaultMiddlewares.add(new JsBridgeInjector());
        defaultMiddlewares.add(new DialogHandler());
        defaultMiddlewares.add(new NetworkStateListener());

        defaultMiddlewares.add(new NavHelperMiddleware());
        defaultMiddlewares.add(new UrlRuleMiddleware());
        defaultMiddlewares.add(ViewPluginFactory.create(ErrorViewFunc.getInstance()));
        defaultMiddlewares.add(new ScriptResultMiddleware());
        defaultMiddlewares.add(new FileChooserHandler());
        defaultMiddlewares.add(new EmptyHandler());

        fallbackMiddlewares.add(new ErrorHandlers.FallbackHandler());
    }

    public static List<LifeCycleHandler> getMiddlewares() {
        // The fallbacks come last, so they only see what every default middleware passed on.
        List<LifeCycleHandler> middlewares = new ArrayList<>(defaultMiddlewares);
        middlewares.addAll(fallbackMiddlewares);
        // Returns a fresh list on each call, so a caller may change it without touching the
        // defaults. The handler objects inside are the same ones every time, so any state they
        // keep is shared by all callers.
        return middlewares;
    }
}
