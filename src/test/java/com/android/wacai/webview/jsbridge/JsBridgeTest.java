/*
 * Drives a bridge round trip through a dynamic-proxy WebViewHost that hands back the test's bridge
 * field and records each script given to evaluateJs. Each test passes a prompt string to
 * BridgeRegistration.handleCall, then checks the JSON it returns and the scripts sent to the page.
 * The bridge field must be set before handleCall runs, because the proxy reads it on every
 * getBridge call.
 */
package com.android.wacai.webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.api.JsBridge;
import com.android.wacai.webview.jsbridge.handlers.JsCallRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A page's bridge call, as the injected window.web object prompts it, reaches the handler registered under its
 * action, and the handler's answer goes back to the page for the call's callback id.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Holds the argument of each evaluateJs call in call order. JUnit makes a new test instance
     * per method, so the list starts empty in each test.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * The proxy reads this field at call time, so assigning it after host() has run still takes
     * effect.
     */
    private JsBridge bridge;

    private WebViewHost host() {
        // The proxy matches getBridge and evaluateJs by name. Other methods get false when
        // declared boolean and null otherwise, since returning null for a primitive boolean would
        // fail on unboxing.
        return (WebViewHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewHost.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getBridge")) {
                        return bridge;
                    }
                    if (method.getName().equals("evaluateJs")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private String prompt(String method, Object... args) throws Exception {
        // Builds the JSON that the page's prompt carries: the bridge method and its arguments as
        // an array. For example, prompt("deleteAll") gives {"method":"deleteAll","args":[]}.
        return new JSONObject().put("method", method).put("args", new JSONArray(args)).toString();
    }

    @Test
    public void registeredHandlerAnswersThePage() throws Exception {
        // The handler echoes params.word inside a JSON object, so a word of hi answers
        // {"echo":"hi"}.
        JsCallRegistry.register("testEcho", (context, params, callback) ->
                callback.respond("{\"echo\":\"" + params.optString("word") + "\"}"));
        WebViewHost host = host();
        bridge = new JsBridgeImpl(new WebViewContext(host));
        // The name "web" is the page-side object that the inject script assigns to window.web.
        BridgeRegistration registration = new BridgeRegistration("web", JsBridgePipe.class);
        assertTrue(registration.getInjectScript().contains("window.web="));

        String message = new JSONObject().put("action", "testEcho")
                .put("params", new JSONObject().put("word", "hi")).toString();
        String answer = registration.handleCall(host,
                prompt("handleMessageFromJs", message, JSONObject.NULL, JSONObject.NULL, "cb_7", JSONObject.NULL));
        // Idles the main looper so work posted to it finishes before the scripts are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(200, new JSONObject(answer).getInt("code"));
        assertEquals(1, scripts.size());
        String script = scripts.get(0);
        assertTrue(script, script.contains("_handleMessageFromJava("));
        // The quotes are backslash-escaped because the response JSON sits inside the script as a
        // string literal.
        assertTrue(script, script.contains("\\\"responseId\\\":\\\"cb_7\\\""));
        assertTrue(script, script.contains("\\\"echo\\\":\\\"hi\\\""));
    }

    @Test
    public void unknownBridgeMethodIsRefused() throws Exception {
        // With no bridge, the proxy's getBridge returns null, yet an unknown method must still get
        // code 500 and send no script.
        bridge = null;
        String answer = new BridgeRegistration("web", JsBridgePipe.class).handleCall(host(), prompt("deleteAll"));
        assertEquals(500, new JSONObject(answer).getInt("code"));
        assertTrue(scripts.isEmpty());
    }
}
