// Stand-in for the Flurry analytics SDK's FlurryAgent (com.flurry.android). The code calls the
// shrunk member names a/b, which no served jar has, so these keep them: a(Context, String) init,
// a(boolean) log switch, b(boolean) crash reporting, b(Context, String) session start,
// a(Context) session end. Analytics is not rebuilt: it behaves as a phone that is offline, so
// events are taken (kept in events, oldest first) and sent nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    public static final List<String> events = new ArrayList<>();

    private FlurryAgent() {
    }

    public static void a(Context context, String apiKey) {
    }

    public static void a(boolean logEnabled) {
    }

    public static void b(boolean captureUncaughtExceptions) {
    }

    public static void b(Context context, String apiKey) {
    }

    public static void a(Context context) {
    }

    public static void logEvent(String eventId) {
        events.add(eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        events.add(eventId);
    }
}
