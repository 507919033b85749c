/*
 * Initializes FinanceSdk with an anonymous FinanceBridge, then starts LanrovanFinanceActivity on a
 * blank asset page. It takes the WebView's shadow and the JavaScript interface registered as
 * FinanceNative. Each test calls bridge.send with a JSON message and a callback id, idles the main
 * looper, and reads the last evaluated script for the answer. The FinanceBridge records what it is
 * dispatched, answers {"bound":true}, and supplies the app id and mc values that the tests look
 * for.
 */
package com.jalvotra.tdfinancesdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvotra.tdfinancesdk.FinanceBridge;
import com.jalvotra.tdfinancesdk.FinanceSdk;
import com.jalvotra.tdfinancesdk.R;
import com.jalvotra.tdfinancesdk.jsbridge.JsBridge;
import com.jalvotra.tdfinancesdk.jsbridge.JsCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The finance page opens with the SDK's headers, and its bridge calls are answered: app info by the screen
 * itself, a code by the host app's FinanceBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class LanrovanFinanceActivityTest {
    /**
     * A bundled asset page, so loading it needs no network; the first test compares it with the
     * last loaded URL.
     */
    private static final String PAGE = "file:///android_asset/blank.html";
    /**
     * Set by dispatchMessage and null until a setCode call reaches the host bridge.
     */
    private String dispatchedCode;
    private ShadowWebView page;
    private JsBridge bridge;

    @Before
    public void openPage() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs in @Before, ahead of each test, so the activity built below always opens with this
        // bridge already registered.
        FinanceSdk.init(context, new FinanceBridge() {
            @Override
            public void dispatchMessage(String action, JsCallback callback) {
                dispatchedCode = action;
                // Answers straight from dispatch; this JSON is what the page's callback receives.
                callback.respond("{\"bound\":true}");
            }

            @Override
            public String getAppId() {
                // Expected as the X-AppId header on the page load.
                return "app-1";
            }

            @Override
            public String getMc() {
                // Expected to appear in the getAppInfo answer script.
                return "mc-9";
            }
        });
        Intent intent = new Intent(context, LanrovanFinanceActivity.class).putExtra(LanrovanFinanceActivity.FROM_URL, PAGE);
        LanrovanFinanceActivity activity = Robolectric.buildActivity(LanrovanFinanceActivity.class, intent).setup().get();
        page = shadowOf((WebView) activity.findViewById(R.id.webView));
        bridge = (JsBridge) page.getJavascriptInterface("FinanceNative");
    }

    @Test
    public void pageGetsTheAppInfo() {
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("app-1", page.getLastAdditionalHttpHeaders().get("X-AppId"));

        // getAppInfo is answered by the screen itself, not by the host bridge.
        bridge.send("{\"action\":\"getAppInfo\"}", "cb_1");
        // The answer script is only evaluated after the looper runs, so reading it before idling
        // would miss it.
        shadowOf(Looper.getMainLooper()).idle();

        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"responseId\":\"cb_1\""));
        assertTrue(script, script.contains("mc-9"));
    }

    @Test
    public void codeGoesToTheHostAppAndItsAnswerBackToThePage() {
        // The code sits in data.code; the assertion below expects dispatchMessage to receive that
        // code, open-account, as its action argument.
        bridge.send("{\"action\":\"setCode\",\"data\":{\"code\":\"open-account\"}}", "cb_2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("open-account", dispatchedCode);
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"responseId\":\"cb_2\""));
        assertTrue(script, script.contains("bound"));
    }
}
