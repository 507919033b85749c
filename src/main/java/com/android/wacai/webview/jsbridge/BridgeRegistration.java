/*
 * Builds the JavaScript side once, in the constructor, and keeps the same methods in a map by name
 * for handleCall. The injected functions parse the text that prompt returns and read its result
 * field, so the answer given to each prompt has to be handleCall's return value.
 */
package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.WebViewHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Exposes the public static methods of a class, whose first parameter is the WebViewHost, to the page as
 * window.&lt;name&gt;. The injected object turns each call into a prompt carrying
 * {"method", "args"}; handleCall runs the method and answers {"code", "result"}.
 */
public class BridgeRegistration {
    private final String name;
    private final Map<String, Method> methods = new HashMap<>();
    private final String injectScript;

    public BridgeRegistration(String name, Class<?> type) {
        this.name = name;
        StringBuilder script = new StringBuilder("javascript:(function(){var b={};");
        for (Method method : type.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
                    && params.length > 0 && params[0] == WebViewHost.class) {
                // Methods are keyed by name alone. Of several overloads with one name, only the
                // last one that getDeclaredMethods lists is kept, and that order is unspecified.
                methods.put(method.getName(), method);
                script.append("b.").append(method.getName())
                        .append("=function(){var r=prompt(JSON.stringify({method:'").append(method.getName())
                        .append("',args:Array.prototype.slice.call(arguments)}));return r?JSON.parse(r).result:undefined;};");
            }
        }
        script.append("window.").append(name).append("=b;})()");
        injectScript = script.toString();
    }

    public String getInjectScript() {
        return injectScript;
    }

    /**
     * Runs the call in message on host. Unknown methods and failures answer code 500 with the reason.
     */
    public String handleCall(WebViewHost host, String message) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject call = new JSONObject(message);
            Method method = methods.get(call.getString("method"));
            if (method == null) {
                return answer.put("code", 500).put("result", "no method " + call.getString("method") + " in " + name).toString();
            }
            Class<?>[] params = method.getParameterTypes();
            JSONArray args = call.optJSONArray("args");
            Object[] values = new Object[params.length];
            values[0] = host;
            // Missing arguments become null and surplus ones are ignored. String parameters
            // receive the text of any JSON value, so 5 arrives as "5". Other parameters receive
            // the org.json value as is; a type that does not fit, or a null for a primitive, makes
            // invoke throw, and that is answered with 500.
            for (int i = 1; i < params.length; i++) {
                Object arg = args == null || args.isNull(i - 1) ? null : args.get(i - 1);
                values[i] = params[i] == String.class && arg != null ? arg.toString() : arg;
            }
            Object result = method.invoke(null, values);
            // JSONObject.NULL keeps the result key present as JSON null; putting a Java null would
            // remove the key instead.
            answer.put("code", 200).put("result", result == null ? JSONObject.NULL : result);
        } catch (Exception e) {
            try {
                answer.put("code", 500).put("result", String.valueOf(e));
            } catch (JSONException ignored) {
            }
        }
        return answer.toString();
    }
}
