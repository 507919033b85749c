/*
 * Keeps a process-wide table from JavaScript call names to their handlers and optional timeouts,
 * lets callers look a handler up by name, and exports the whole table as JSON.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.handler.JsHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallRegistry {
    private static final Map<String, HandlerEntry> handlers = new HashMap<>();

    public static void register(String jsCallName, JsHandler handler) {
        register(jsCallName, handler, null);
    }

    @Deprecated
    public static void register(String jsCallName, JsHandler handler, HandlerOptions options) {
        // Names must be unique: a second registration under the same name throws instead of
        // replacing the first.
        if (handlers.containsKey(jsCallName)) {
            throw new IllegalStateException("jscallhandler with name " + jsCallName + " exist ,please use another name");
        }

        HandlerEntry entry = new HandlerEntry();
        entry.handler = handler;
        entry.options = options;
        handlers.put(jsCallName, entry);
    }

    public static JsHandler getHandler(String jsCallName) {
        // An unknown name gives null.
        return handlers.containsKey(jsCallName) ? handlers.get(jsCallName).handler : null;
    }

    public static String getHandlerListJson() {
        JSONArray array = new JSONArray();
        // Entries come out in HashMap order, not registration order; a handler without options
        // reports timeout 0, so a list looks like [{"action":"compatSetNavTitle","timeout":0}].
        for (String key : handlers.keySet()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action", key);
                if (handlers.get(key).options != null) {
                    object.put("timeout", handlers.get(key).options.timeout);
                } else {
                    object.put("timeout",0);
                }

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    public static class HandlerOptions {
        public int timeout;
    }

    /**
     * Pairs a handler with its options, which stay null when it was registered through the
     * two-argument register.
     */
    static class HandlerEntry {
        JsHandler handler;
        HandlerOptions options;
    }
}
