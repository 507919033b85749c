/*
 * Static helpers that open URLs from a web view screen by scheme and gate pages on login. http and
 * https go to a WebView, either the current one or a new WacWebViewActivity; nt URLs go through
 * NeutronRouter and other schemes through the legacy link launcher. Login-gated openers run at
 * once when the payload is logged in; otherwise they start login and queue their task on the web
 * view's RESUME event, rechecking the login when it fires. A finished login resyncs cookies
 * through SessionCookieManager.
 */
package com.android.wacai.webview.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.wacai.webview.LifecycleEvent;
import com.android.wacai.webview.PageHost;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.account.AccountDelegates;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.middleware.uri.UrlUtils;
import com.android.wacai.webview.result.ActivityResult;
import com.lanrovan.android.neutron.NeutronRouter;
import com.lanrovan.android.neutron.core.Callback;
import com.lanrovan.android.neutron.core.Request2;
import com.lanrovan.android.neutron.core.RequestFactory;
import com.lanrovan.android.query.QueryParser;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.link.LinkRouter;
import com.lanrovan.lib.link.legacy.LegacyLinkLauncher;

import java.util.Map;

import rx.functions.Action2;
import rx.Observable;
import rx.Subscriber;

public class WebViewHelper {
    /**
     * Starts login and, on the next resume, reloads the page without its need_login query
     * parameter if login succeeded, or shows the host if the page never got a title.
     */
    public static void registerResumeCheck(final WebViewContext context) {
        ensureLoggedIn(context);
        context.getWebView().getCookies().addTask(LifecycleEvent.RESUME, new PendingTaskManager.Task() {
            @Override
            public void run() {
                if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
                    String url;
                    // The original URL is preferred so the reload goes to the address first
                    // requested; the current URL is used when no original is known.
                    String originalUrl = context.getWebView().getOriginalUrl();
                    if (TextUtils.isEmpty(originalUrl)) {
                        url = context.getWebView().getUrl();
                    } else {
                        url = originalUrl;
                    }
                    context.getWebView().loadUrl(UrlUtils.removeQueryParam(url, "need_login"), (Map) null);
                } else if (TextUtils.isEmpty(context.getWebView().getTitle())) {
                    context.getHost().show();
                }
            }
        });
    }

    /**
     * When already logged in the task runs straight away and nothing is queued; otherwise login
     * starts first, and the queued ResumePageOpener rechecks login when the screen resumes.
     */
    public static void openPageAfterLogin(WebViewContext context, String url, Callback callback) {
        PendingTaskManager.Task opener = ResumePageOpener.create(context, url, callback);
        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            opener.run();
            return;
        }
        ensureLoggedIn(context);
        context.getWebView().getCookies().addTask(LifecycleEvent.RESUME, opener);
    }

    static void openPageOrLogin(WebViewContext context, String url, Callback callback) {
        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            openUrl(context, url, callback);
        } else if (TextUtils.isEmpty(context.getWebView().getTitle())) {
            context.getHost().show();
        }
    }

    /**
     * Same flow as openPageAfterLogin, but the URL opens in a new screen through openNeutronPage,
     * which does nothing if the user is still logged out on resume.
     */
    public static void openNeutronAfterLogin(WebViewContext context, String url, Callback callback) {
        PendingTaskManager.Task opener = ResumeNeutronOpener.create(context, url, callback);
        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            opener.run();
            return;
        }
        ensureLoggedIn(context);
        context.getWebView().getCookies().addTask(LifecycleEvent.RESUME, opener);
    }

    static void openNeutronPage(WebViewContext context, String url, Callback callback) {
        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            openUrlInActivity(context, url, callback);
        }
    }

    public static void openUrl(WebViewContext context, String url, Callback callback) {
        // http(s) replaces the current page in this web view; other schemes go to tryOpenUrl,
        // whose boolean result is dropped here.
        if (isHttpUrl(url)) {
            context.getWebView().loadUrl(url, (Map) null);
        } else {
            tryOpenUrl(context.getHost().getHostActivity(), url, callback);
        }
    }

    public static void openUrlInActivity(WebViewContext context, String url, Callback callback) {
        // Unlike openUrl, http(s) starts a new WacWebViewActivity instead of reusing the current
        // web view.
        if (isHttpUrl(url)) {
            launchWebView(context.getHost(), url);
        } else {
            tryOpenUrl(context.getHost().getHostActivity(), url, callback);
        }
    }

    /**
     * Uses the registered logout delegate when there is one; otherwise returns a cold Observable
     * that runs doLogout once per subscriber.
     */
    public static Observable<Boolean> checkLoggedIn(WebViewContext context) {
        if (AccountDelegates.getLogoutDelegate() != null) {
            return AccountDelegates.getLogoutDelegate().logout(context.getHost().getHostActivity());
        }
        return Observable.create(LogoutSubscriber.create(context));
    }

    static void doLogout(final WebViewContext context, final Subscriber subscriber) {
        // Every path emits exactly one Boolean followed by onCompleted: false when the route is
        // missing or fails, true when it finishes.
        if (!NeutronRouter.getInstance().canHandle("nt://sdk-user/logout")) {
            Log.w("WebViewHelper", "failed to doLogout");
            subscriber.onNext(false);
            subscriber.onCompleted();
            return;
        }
        Request2 address = RequestFactory.getInstance().createRequest("nt://sdk-user/logout");
        address.setActivity(context.getHost().getHostActivity());
        address.setCallback(new Callback() {
            @Override
            public void onDone(Object result) {
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            @Override
            public void onError(Error error) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
        NeutronRouter.getInstance().open(address);
    }

    public static void ensureLoggedIn(WebViewContext context) {
        if (AccountDelegates.getLoginDelegate() != null) {
            AccountDelegates.getLoginDelegate().login(context.getHost().getHostActivity()).subscribe(new ResultSubscriber() {
                @Override
                public void onNext(Object result) {
                    // The Boolean value is not looked at; cookies are resynced on every emission.
                    handleResult((Boolean) result);
                }

                public void handleResult(Boolean ret) {
                    SessionCookieManager.getInstance().syncAllCookies();
                }
            });
        } else if (!tryOpenUrl(context.getHost().getHostActivity(), "nt://sdk-user/login", new Callback() {
            @Override
            public void onDone(Object result) {
                SessionCookieManager.getInstance().syncAllCookies();
            }

            @Override
            public void onError(Error error) {
            }
        })) {
            tryOpen(context.getHost().getHostActivity(), "app://login");
        }
    }

    /**
     * Same as tryOpenUrl with a callback that ignores both outcomes.
     */
    public static boolean tryOpen(Activity activity, String url) {
        return tryOpenUrl(activity, url, new Callback() {
            @Override
            public void onDone(Object result) {
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    /**
     * True only when an nt URL is accepted by NeutronRouter.route, or a non-nt URL makes
     * LegacyLinkLauncher.launch return 0 or more; an nt URL the router cannot handle returns false
     * without trying the legacy launcher.
     */
    public static boolean tryOpenUrl(Activity activity, String url, Callback callback) {
        boolean result = false;
        if (isNeutronUrl(url)) {
            if (NeutronRouter.getInstance().canHandle(url)) {
                Request2 address = RequestFactory.getInstance().createRequest(url);
                address.setTarget(QueryParser.parse(address.getUri().getQuery()).toString());
                address.setActivity(activity);
                address.setCallback(callback);
                result = NeutronRouter.getInstance().route(address);
            }
        } else if (LegacyLinkLauncher.launch(activity, url, null) >= 0) {
            result = true;
        }
        return result;
    }

    public static void launchWebView(PageHost host, String url) {
        host.startActivity(createWebViewIntent(host.getHostActivity(), url));
    }

    /**
     * Opens a URL and reports its result code and extras to callback. http(s) launches
     * WacWebViewActivity and passes null extras when the result has no data or no extras; nt
     * routes through Neutron; any other scheme does nothing and callback is never called.
     */
    public static void startForResult(Activity activity, String url, final Action2<Integer, Bundle> callback) {
        if (isHttpUrl(url)) {
            rx_activity_result.RxActivityResult.on(activity).startIntent(createWebViewIntent(activity, url)).subscribe(new ResultSubscriber() {
                @Override
                public void onNext(Object result) {
                    handleResult((rx_activity_result.Result) result);
                }

                public void handleResult(rx_activity_result.Result<?> ret) {
                    if (ret.data() == null || ret.data().getExtras() == null) {
                        callback.call(ret.resultCode(), null);
                    } else {
                        callback.call(ret.resultCode(), ret.data().getExtras());
                    }
                }
            });
        } else if (isNeutronUrl(url)) {
            Request2 address = RequestFactory.getInstance().createRequest(url);
            address.setActivity(activity);
            address.setCallback(new Callback() {
                @Override
                public void onDone(Object result) {
                    handleResult((ActivityResult) result);
                }

                public void handleResult(ActivityResult activityResult) {
                    if (callback != null) {
                        // A null ActivityResult, like an error below, is reported as result code
                        // 0, the value of Activity.RESULT_CANCELED, with null extras.
                        if (activityResult != null) {
                            callback.call(activityResult.resultCode, activityResult.data == null ? null : activityResult.data.getExtras());
                        } else {
                            callback.call(0, null);
                        }
                    }
                }

                @Override
                public void onError(Error error) {
                    callback.call(0, null);
                    Log.e("WebViewHelper", "startNeutronForResult failed:", error);
                }
            });
            NeutronRouter.getInstance().open(address);
        }
    }

    public static Intent createWebViewIntent(Context context, String url) {
        Intent intent = new Intent(context, WacWebViewActivity.class);
        intent.putExtra("from_url", url);
        return intent;
    }

    public static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static boolean isNeutronUrl(String url) {
        return !TextUtils.isEmpty(url) && "nt".equals(Uri.parse(url).getScheme());
    }

    /**
     * A non-nt URL is judged by LinkRouter here, even though tryOpenUrl opens such URLs with
     * LegacyLinkLauncher.
     */
    public static boolean canOpen(String url) {
        if (isNeutronUrl(url)) {
            return NeutronRouter.getInstance().canHandle(url);
        }
        return LinkRouter.canHandle(url);
    }
}
