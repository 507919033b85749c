// Stand-in for the Lotuseed analytics SDK's entry class (no registry serves it; the callers name its
// shrunk name c_2). It sends nothing: it keeps the settings and the events taken (events, oldest
// first) and logs each call.
package com.lotuseed.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class c_2 {
    private static final String TAG = "Lotuseed";
    private static boolean debug;
    private static String deviceId;
    private static String appKey;
    private static String channel;
    private static String userId;
    public static final List<String> events = new ArrayList<>();

    /** Debug mode. */
    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    /** Starts the SDK for the application. */
    public static void d(Context context) {
        if (debug) Log.d(TAG, "start " + context.getPackageName());
    }

    /** Custom device id. */
    public static void a(Context context, String customDeviceId) {
        deviceId = customDeviceId;
    }

    /** App key and channel. */
    public static void a(String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    /** The signed-in user. */
    public static void c(String user) {
        userId = user;
    }

    /** An event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        events.add(event);
        if (debug) Log.d(TAG, "event " + event + " " + params + " user=" + userId);
    }

    /** A page view starts. */
    public static void a(String page) {
        if (debug) Log.d(TAG, "page start " + page);
    }

    /** A page view ends. */
    public static void b(String page) {
        if (debug) Log.d(TAG, "page end " + page);
    }
}
