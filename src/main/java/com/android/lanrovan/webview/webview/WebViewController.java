/*
 * Drives one WebView page through its host's lifecycle. onCreate builds the WebViewContext,
 * applies WebView settings and the user agent, attaches the JS bridge, and for a logged-out user
 * on a page that needs login starts the login flow and sets needsResume. It then chains the
 * dispatcher's init and webview-create steps; on success it applies pending nav-bar options and
 * loads the blank page unless a login flow is pending. onResume and onDestroy run tasks queued for
 * those events in the PendingTaskManager taken from the host; while needsResume is set, each
 * resume queues a ControllerCloseCallback.
 */
package com.android.lanrovan.webview.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.android.wacai.webview.BlankPage;
import com.android.wacai.webview.LifeCycleDispatcher;
import com.android.wacai.webview.LifecycleEvent;
import com.android.wacai.webview.PageHost;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebEventListener;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.app.nav.NavBarView;
import com.android.wacai.webview.jsbridge.JsBridgeImpl;
import com.android.wacai.webview.middleware.uri.UrlUtils;
import com.android.wacai.webview.support.ResultSubscriber;
import com.android.wacai.webview.support.WebViewHelper;
import com.android.wacai.webview.util.NetworkUtils;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.HashMap;
import java.util.Map;

import rx.internal.util.SubscriptionList;

public class WebViewController implements WebEventListener {

    /**
     * View wrapper that owns the WebView; it supplies settings and listeners, and its getCookies
     * result is the PendingTaskManager used for lifecycle tasks.
     */
    private final WebViewHost delegate;
    private JsBridgeImpl jsBridge;

    private PageHost container;
    private PendingTaskManager lifecycle;
    private WebViewContext webViewContext;
    private String url;
    private Map<String, String> extras = new HashMap<>();

    // mark login flow
    private boolean needsResume = false;

    /**
     * Holds the init chain's subscription so onDestroy can unsubscribe it.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    public WebViewController(WebViewHost view) {
        delegate = view;
        lifecycle = view.getCookies();
    }

    public void onCreate(final PageHost host, String baseUrl, String path) {
        // The context starts with baseUrl and is switched to the cleaned path a few lines below,
        // after the nav bar has received it.
        webViewContext = createWebViewContext(baseUrl);
        delegate.addListener(this);
        host.getNavBar().setWebViewContext(webViewContext);
        container = host;

        // Drops the popup query parameter before the url is stored on the context and checked for
        // login.
        url = UrlUtils.removeQueryParam(path, "popup");
        webViewContext.setUrl(url);
        configureSettings(host);
        jsBridge = new JsBridgeImpl(webViewContext);
        delegate.attach(host, webViewContext, jsBridge);

        if (!ModuleManager.getInstance().getPayload().isLoggedIn()) {
            // 强制需要登录的页面，处理登录流程
            Uri uri = Uri.parse(url);
            if (null == uri) {
                container.show();//url错误，显示页面
                return;
            }

            // Only logged-out users reach this check; a page needing login marks the flow pending,
            // so the blank page is held back until closeWindow runs on a later resume.
            if (UrlUtils.isNeedLogin(uri)) {
                needsResume = true;
                WebViewHelper.ensureLoggedIn(webViewContext);
            }
        }

        // dispatchWebViewCreate starts only after dispatchInit emits, via flatMap; errors from
        // either step are only logged.
        subscriptions.add(LifeCycleDispatcher.dispatchInit(webViewContext)
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        return LifeCycleDispatcher.dispatchWebViewCreate(webViewContext);
                    }
                })
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onError(Throwable th) {
                        Logger.errorWithThrowable("Controller", "onWebViewCreate error", th);
                    }

                    @Override
                    public void onNext(Object object) {
                        if (host.getNavBar() instanceof NavBarView) {
                            ((NavBarView) host.getNavBar()).applyPendingOption();
                        }
                        if (!needsResume) BlankPage.loadBlank(delegate);
                    }
                }));
    }

    public void onResume(PageHost host) {
        // Tasks queued earlier run first, so the ControllerCloseCallback added at the end of this
        // method runs at the following resume, not this one.
        lifecycle.runTasks(LifecycleEvent.RESUME);

        LifeCycleDispatcher.dispatchActive(webViewContext);

        if (needsResume) {
            getLifecycle().addTask(LifecycleEvent.RESUME, ControllerCloseCallback.create(this));
        }
    }

    /**
     * Ends the login flow: a user now logged in gets the blank page loaded, otherwise the
     * container is shown.
     */
    final void closeWindow() {
        needsResume = false;

        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            BlankPage.loadBlank(delegate);
        } else {
            container.show();
        }
    }

    public void onPause(PageHost host) {
        LifeCycleDispatcher.dispatchDeActive(webViewContext);
    }

    public void onDestroy(PageHost host) {
        // Destroy tasks run before the view is paused and the destroyed event is sent;
        // unsubscribing last stops an init chain that is still running.
        lifecycle.runTasks(LifecycleEvent.DESTROY);

        delegate.pause();
        LifeCycleDispatcher.dispatchWebViewDestroyed(webViewContext);
        subscriptions.unsubscribe();
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        LifeCycleDispatcher.dispatchActivityResult(webViewContext, reqCode, resultCode, data);
    }

    private WebViewContext createWebViewContext(String url) {
        WebViewContext context = new WebViewContext(delegate);
        context.setUrl(url);
        return context;
    }

    public PendingTaskManager getLifecycle() {
        return lifecycle;
    }

    // Initialization
    private void configureSettings(PageHost host) {
        // Remote debugging of web contents is turned on only for debuggable payloads on KitKat or
        // newer, where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ModuleManager.getInstance().getPayload().isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebViewHost.Settings settings = delegate.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadImages(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverview(true);
        settings.setBuiltInZoom(true);
        settings.setCacheMode(100);
        settings.setCachePath(ModuleManager.getInstance().getContext().getDir("database", 0).getPath());
        // Appends the custom suffix to the WebView's default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgent() + buildUserAgent());
        settings.setDatabasePath(delegate.getContext().getCacheDir().getAbsolutePath());
    }

    private String buildUserAgent() {
        final StringBuilder ua = new StringBuilder(32);
        // Each segment begins with a space so the suffix stays separated from the default agent
        // string it is appended to.
        ua.append(" lanrovan/").append(ModuleManager.getInstance().getMarketCode());
        ua.append(" platform/").append(ModuleManager.getInstance().getPlatform());
        // Any connection other than wifi is reported as "3g". Example suffix: " lanrovan/m platform/p
        // net/wifi mc/c imei/d".
        ua.append(" net/").append(NetworkUtils.isWifiConnected() ? "wifi" : "3g");
        ua.append(" mc/").append(ModuleManager.getInstance().getChannel());
        ua.append(" imei/").append(ModuleManager.getInstance().getDeviceId());

        return ua.toString();
    }
}
