/*
 * Runs WacWebViewActivity under Robolectric with a ModuleManager whose exception handler turns any
 * reported exception or error into a failed assertion. Pages open from WebViewHelper intents. The
 * tests drive the engine by hand: they report progress, call the chrome and view clients directly,
 * and read the shadow WebView for the last URL, headers and evaluated script. They cover the
 * blank-page handover, a blank URL, a popup link, a page waiting for the login, and dialogs closed
 * with back.
 */
package com.android.wacai.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.wacai.webview.R;
import com.android.wacai.webview.support.WebViewHelper;
import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.selravo.wjz.testing.BookFixture;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The library's page host loads a page through its middleware chain (blank page first, then the
 * page itself with the app's headers and the JS bridge), and a link's URL rule opens it in a page of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class WacWebViewActivityTest {
    private static final String PAGE = "http://127.0.0.1:8089/html/page.html";

    @Before
    public void setUp() {
        // Initialised again before every test, so a user set by one test, as in
        // needLoginPageWaitsForTheLogin, doesn't carry over.
        ModuleManager.getInstance().init(RuntimeEnvironment.getApplication(), new Payload(false), new ExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
                // Throwing here makes any exception the library reports fail the test instead of
                // being swallowed.
                throw new AssertionError(throwable);
            }

            @Override
            public void handleError(int code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
    }

    /**
     * Leaves the blank page loaded; tests call finishLoading when they need the requested page.
     */
    private WebView open(Intent intent) {
        WacWebViewActivity activity = Robolectric.buildActivity(WacWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return BookFixture.find(activity.getWindow().getDecorView(), WebView.class);
    }

    /** The engine reports the current page as fully loaded. */
    private static void finishLoading(WebView webView) {
        // Progress 100 is the signal the host waits for: after the blank page it loads the
        // requested URL, and after the requested page it loads nothing more.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void localPageLoadsAfterTheBlankPageWithHeadersAndBridge() throws Exception {
        WebView webView = open(WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), PAGE));
        ShadowWebView shadow = shadowOf(webView);
        // The first load is the bundled blank page, not the requested URL.
        assertEquals("file:///android_asset/blank.html", shadow.getLastLoadedUrl());

        finishLoading(webView);

        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The checks test only that the headers are present, not their values.
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("X-PLATFORM"));
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("X-DEVICEID"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        String script = shadow.getLastEvaluatedJavascript();
        // The bridge is injected as a javascript: URL evaluated after the load; the script itself
        // serves as the failure message.
        assertTrue(script, script.startsWith("javascript:") && script.contains("WebViewJavascriptBridge"));

        // The page's bridge call, prompted by the injected window.web, reaches the handler that the app registered.
        String call = new JSONObject().put("method", "handleMessageFromJs").put("args", new JSONArray()
                .put(new JSONObject().put("action", "compatSetNavTitle").put("params", new JSONObject().put("title", "Bills"))
                        .toString()).put(JSONObject.NULL).put(JSONObject.NULL).put("cb_1").put(JSONObject.NULL)).toString();
        // A no-op receiver; the answer is read back through getStringResult.
        JsPromptResult result = new JsPromptResult(r -> { });
        // true means the bridge took the prompt instead of showing a dialog.
        assertTrue(shadow.getWebChromeClient().onJsPrompt(webView, PAGE, call, "", result));
        ShadowLooper.idleMainLooper();
        // Code 200 in the JSON answer means the handler accepted the call; the title check below
        // shows that it ran.
        assertEquals(200, new JSONObject(result.getStringResult()).getInt("code"));
        TextView title = ((WacWebViewActivity) webView.getContext()).findViewById(R.id.wv_titleMain);
        assertEquals("Bills", title.getText().toString());

        // Loaded once only: the page's own load finishing loads nothing more.
        finishLoading(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
    }

    @Test
    public void blankUrlClosesThePageWithoutAWebView() {
        // A URL that is only a space counts as blank.
        Intent intent = WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), " ");
        WacWebViewActivity activity = Robolectric.buildActivity(WacWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity finishes during setup and never adds a WebView.
        assertTrue(activity.isFinishing());
        assertNull(BookFixture.find(activity.getWindow().getDecorView(), WebView.class));
    }

    @Test
    public void popupLinkOpensInAPageOfItsOwn() {
        WebView webView = open(WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), PAGE));
        finishLoading(webView);
        WacWebViewActivity activity = (WacWebViewActivity) webView.getContext();

        // A plain link returns false, so the WebView loads it itself and no activity starts.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://127.0.0.1:8089/html/other.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // popup=1 is the rule that sends a link to a new page.
        String popup = "http://127.0.0.1:8089/html/detail.html?popup=1";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, popup));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The full URL, query included, goes in the FROM_URL extra.
        assertEquals(popup, started.getStringExtra(WacWebViewActivity.FROM_URL));

        WebView popupView = open(started);
        finishLoading(popupView);
        // The new page loads the address with popup=1 removed.
        assertEquals("http://127.0.0.1:8089/html/detail.html", shadowOf(popupView).getLastLoadedUrl());
    }

    @Test
    public void needLoginPageWaitsForTheLogin() {
        String page = "http://127.0.0.1:8089/html/bill.html?need_login=1";
        Intent intent = WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), page);
        ActivityController<WacWebViewActivity> controller = Robolectric.buildActivity(WacWebViewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        WebView webView = BookFixture.find(controller.get().getWindow().getDecorView(), WebView.class);
        // With no user yet, nothing loads, not even the blank page.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        // Back from the login with a user: the page loads.
        ModuleManager.getInstance().getPayload().setUser(7, "token");
        // Pausing and resuming triggers the check, which starts loading once a user exists.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Once allowed, loading follows the usual order: the blank page first, then the page with
        // its query kept.
        assertEquals("file:///android_asset/blank.html", shadowOf(webView).getLastLoadedUrl());
        finishLoading(webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void confirmAndPromptClosedWithBackAreAnsweredAsCancelled() {
        WebView webView = open(WebViewHelper.createWebViewIntent(RuntimeEnvironment.getApplication(), PAGE));

        // The no-op receiver lets the shadow record whether the result was cancelled.
        JsResult confirm = new JsResult(r -> { });
        assertTrue(shadowOf(webView).getWebChromeClient().onJsConfirm(webView, PAGE, "Delete the bill?", confirm));
        ShadowLooper.idleMainLooper();
        // Cancelling the dialog stands for closing it with back. The result must then be
        // cancelled, not left open, because the page's script waits until the result is answered.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(confirm).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        // This prompt text isn't bridge JSON, so a dialog with the default Lunch is shown instead.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, "Name?", "Lunch", prompt));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(prompt).wasCancelled());
    }
}
