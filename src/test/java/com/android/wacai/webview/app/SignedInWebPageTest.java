/*
 * Runs WacWebViewActivity under Robolectric against StandinServer, with a user signed up and
 * logged in before each test. The server starts once per class and is given a white-list file of
 * two hosts, which HostWhiteList loads later. Each test opens a page through WebViewHelper and
 * reports progress 100 so the blank page hands over to the real one. It then checks the loaded
 * address, the X-PLATFORM header, the session cookies, or what a JS bridge call triggers.
 */
package com.android.wacai.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.jsbridge.handlers.JsCallRegistry;
import com.android.wacai.webview.support.HostWhiteList;
import com.android.wacai.webview.support.WebViewHelper;
import com.lanrovan.lib.common.init.ModuleManager;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * With the app's own start and a registered user who logged in against the server stand-in: the
 * library's pages see the user, load with the app's platform and get the session cookies on the white-listed hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInWebPageTest {
    /**
     * Served by StandinServer; the tests add query flags such as need_login to change how the
     * library treats the page.
     */
    private static final String PAGE = "http://127.0.0.1:8089/html/page.html";

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
        // Written before any test so the host white list has two entries; the cookie test waits
        // for exactly that count.
        Files.write(new File(StandinServer.filesFolder(), "white-list.json").toPath(),
                "{\"list\": [\"ledger.example\", \"app.example\"]}".getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
        // System properties outlive the class in the same JVM, so wjz.host is cleared here.
        System.clearProperty("wjz.host");
    }

    @Before
    public void logIn() throws Exception {
        // A fresh account for each test, logged in with the password it was signed up with, so
        // every test starts with a user present.
        StandinServer.logIn(StandinServer.signUp("secret1"), "secret1");
    }

    /** Opens the library's page for a URL and lets the engine finish the blank page that comes first. */
    private static WebView open(String url) {
        // createWebViewIntent builds the intent the app itself uses, so the activity follows its
        // usual start path.
        WacWebViewActivity activity = Robolectric.buildActivity(WacWebViewActivity.class,
                WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = BookFixture.find(activity.getWindow().getDecorView(), WebView.class);
        // Progress 100 is the signal the host waits for before it swaps the blank page for the
        // requested URL.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // The second idle runs the load that the progress report posted.
        ShadowLooper.idleMainLooper();
        return webView;
    }

    @Test
    public void pageOpenedAfterLoginLoadsAtOnceWithTheAppsPlatform() throws Exception {
        WebView webView = open(PAGE);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The load of the page must carry the exact platform value the app configures in its extra
        // headers.
        assertEquals("1413", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-PLATFORM"));

        // A bridge call of the page asks for a page that needs the login: the user has one, so it loads.
        JsCallRegistry.register("openAfterLogin", (context, params, callback) ->
                WebViewHelper.openPageAfterLogin(context, params.optString("url"), null));
        String next = "http://127.0.0.1:8089/html/loan.html";
        // The prompt text copies the injected bridge's format: method handleMessageFromJs with
        // five args, where the first is the message JSON holding action and params and the fourth
        // is the callback id cb_1.
        String call = new JSONObject().put("method", "handleMessageFromJs").put("args", new JSONArray()
                .put(new JSONObject().put("action", "openAfterLogin").put("params", new JSONObject().put("url", next))
                        .toString()).put(JSONObject.NULL).put(JSONObject.NULL).put("cb_1").put(JSONObject.NULL)).toString();
        // onJsPrompt is the channel the bridge uses; an empty default value and a no-op result
        // receiver are enough here.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, call, "", new JsPromptResult(r -> { }));
        ShadowLooper.idleMainLooper();
        // With the user logged in, openPageAfterLogin loads the address straight into the same
        // WebView.
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void needLoginPageLoadsWithTheSessionCookiesOnTheWhiteListedHosts() throws Exception {
        // The white list loads asynchronously; waiting for both hosts stops the cookie check from
        // racing it.
        StandinServer.await(() -> HostWhiteList.getInstance().getHosts().length == 2);
        // With a user logged in, a need_login page loads with its query kept.
        String page = PAGE + "?need_login=1";
        assertEquals(page, shadowOf(open(page)).getLastLoadedUrl());

        // The token of the logged-in payload is the value expected under three different cookie
        // names.
        String token = ModuleManager.getInstance().getPayload().getToken();
        for (String host : new String[]{"ledger.example", "app.example"}) {
            String cookies = CookieManager.getInstance().getCookie(host);
            // The cookie string is the failure message, so a miss shows what the host actually
            // got; session_id is checked only for presence.
            assertTrue(cookies, cookies.contains("wctk=" + token) && cookies.contains("access_token=" + token)
                    && cookies.contains("X-Access-Token=" + token) && cookies.contains("session_id="));
        }
    }

    @Test
    public void resumeCheckReloadsTheAddressOfATitledPage() throws Exception {
        String page = PAGE + "?need_login=1";
        // Built here instead of through open so the controller stays at hand for the pause and
        // resume below.
        ActivityController<WacWebViewActivity> controller = Robolectric.buildActivity(WacWebViewActivity.class,
                WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), page)).setup();
        ShadowLooper.idleMainLooper();
        WebView webView = BookFixture.find(controller.get().getWindow().getDecorView(), WebView.class);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // Robolectric's WebView gives its address as the title; this page's title is "Bills".
        JsCallRegistry.register("resumeCheck", (context, params, callback) -> {
            WebViewHost real = context.getWebView();
            // The proxy passes every call except getTitle to the real host, so only the title
            // differs.
            WebViewHost titled = (WebViewHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebViewHost.class}, (proxy, method, args) ->
                            method.getName().equals("getTitle") ? "Bills" : method.invoke(real, args));
            // registerResumeCheck gets the titled context, so its check sees the title Bills and
            // not the address.
            WebViewHelper.registerResumeCheck(new WebViewContext(titled));
        });
        String call = new JSONObject().put("method", "handleMessageFromJs").put("args", new JSONArray()
                .put(new JSONObject().put("action", "resumeCheck").toString())
                .put(JSONObject.NULL).put(JSONObject.NULL).put("cb_1").put(JSONObject.NULL)).toString();
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, call, "", new JsPromptResult(r -> { }));
        // Idling runs the handler, so the check is registered before the pause.
        ShadowLooper.idleMainLooper();

        // Back on the page with the user signed in: its own address loads again, without need_login.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }
}
