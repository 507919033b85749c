/* Stand-in for activityrouter (com.github.mzule.activityrouter), which no registry here serves: only the members the app calls. */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the activity whose @Router route matches a url such as "nt://app-wjz/aboutUs?x=1". The
 * routes are read once from the @Router annotations of the activities in the app's manifest.
 */
public class Routers {
    private static final String TAG = "Routers";
    private static Map<String, Class<? extends Activity>> routes;

    private Routers() {
    }

    public static boolean open(Context context, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String route = routeOf(uri);
        // Exact lookup, so "user/42" misses a route "user/:userId"; the library matches such
        // ":name" placeholders and passes the segment on as an extra.
        Class<? extends Activity> target = routes(context).get(route);
        if (target == null) {
            Log.w(TAG, "no activity for route " + route);
            return false;
        }
        Intent intent = new Intent(context, target);
        Router router = target.getAnnotation(Router.class);
        for (String name : uri.getQueryParameterNames()) {
            putExtra(intent, router, name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** "host/path" of the url, without the scheme and the query. */
    static String routeOf(Uri uri) {
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return host + path;
    }

    private static void putExtra(Intent intent, Router router, String name, String value) {
        try {
            if (Arrays.asList(router.intParams()).contains(name)) {
                intent.putExtra(name, Integer.parseInt(value));
            } else if (Arrays.asList(router.longParams()).contains(name)) {
                intent.putExtra(name, Long.parseLong(value));
            } else if (Arrays.asList(router.booleanParams()).contains(name)) {
                intent.putExtra(name, Boolean.parseBoolean(value));
            } else if (Arrays.asList(router.shortParams()).contains(name)) {
                intent.putExtra(name, Short.parseShort(value));
            } else {
                intent.putExtra(name, value);
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "parameter " + name + " is not a number: " + value);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Class<? extends Activity>> routes(Context context) {
        if (routes != null) {
            return routes;
        }
        Map<String, Class<? extends Activity>> found = new HashMap<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    try {
                        Class<?> type = Class.forName(activity.name, false, context.getClassLoader());
                        Router router = type.getAnnotation(Router.class);
                        if (router != null && Activity.class.isAssignableFrom(type)) {
                            for (String route : router.value()) {
                                found.put(route, (Class<? extends Activity>) type);
                            }
                        }
                    } catch (ClassNotFoundException | LinkageError e) {
                        Log.w(TAG, "activity class not loadable: " + activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found", e);
        }
        routes = found;
        return routes;
    }
}
