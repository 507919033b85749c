/*
 * Wraps one shared OkHttp client for the app's JSON, GET, multipart form and file-download calls,
 * using a cookie jar that holds the login session. get and postForm go through executeRequest,
 * which adds the jar's cookies as a Cookie header and throws on any status other than 200. Cookies
 * are captured only from the login, oauth registration and oauth unbind responses, and are
 * mirrored into UserCookies so they can be restored later. logout empties the jar, UserCookies and
 * the web view session cookies.
 */
package com.selravo.wjz.api.http;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.download.DownloadListener2;
import com.selravo.wjz.api.download.DownloadTask;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.UserCookies;
import com.selravo.wjz.utils.StringUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求封装类
 */

public class ApiClient {
    private static OkHttpClient.Builder builder;
    private static OkHttpClient client;
    private final static int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    static {
        builder = new OkHttpClient().newBuilder();
        // The idle pool size follows the CPU count: with 4 cores it keeps up to 9 idle
        // connections, each for 5 minutes.
        builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(CORE_COUNT * 2 + 1, 5, TimeUnit.MINUTES))
                .cookieJar(new PersistentCookieJar());
        client = builder.build();
    }

    /**
     * Returns the raw body whatever the status code, and returns null instead of throwing on an
     * IOException. It adds no Cookie header of its own.
     */
    public static String postJson(String key, String postJson) {
        String result = null;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
        Request request = new Request.Builder()
                .url(key)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (IOException e) {
        }
        return result;
    }

    public static String get(String key) throws Exception {
        Request.Builder builder = new Request.Builder().url(key);
        return executeRequest(builder);
    }

    public static void downloadFile(String key, String dest, final DownloadListener2 listener) {
        DownloadTask task = new DownloadTask(client, listener);
        task.execute(key, dest);
    }

    /**
     * buildParams flattens fileParams into params, starting a fresh form-type builder when params
     * is null. postJson is only a log text wrapped in braces, not the request body.
     */
    @SuppressWarnings("unchecked")
    public static String postForm(String key, HashMap<String, Object> fileParams, MultipartBody.Builder params) throws Exception {
        StringBuffer postJson = new StringBuffer("{");
        params = buildParams(fileParams, params, postJson);
        AppLog.log("OkHttpUtil", "key：" + key + " params：" + postJson.append("}").toString());
        Request.Builder builder = new Request.Builder().url(key).post(params.build());
        return executeRequest(builder.build().newBuilder());
    }

    @SuppressWarnings("unchecked")
    private static final MultipartBody.Builder buildParams(HashMap<String, Object> fileParams, MultipartBody.Builder params, StringBuffer postJson) {
        if (params == null) {
            params = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        Iterator<Map.Entry<String, Object>> iter = fileParams.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            if (entry.getValue() instanceof String
                    || entry.getValue() instanceof Number) {
                params.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                postJson.append("\n\r[" + entry.getKey() + ": " + entry.getValue() + "]");
            } else if (entry.getValue() instanceof List) {
                List list = (List) entry.getValue();
                int maxIndex = list.size();
                Object item;
                for (int index = 0; index < maxIndex; index++) {
                    item = list.get(index);
                    HashMap<String, Object> chidlMap = new HashMap<>();
                    if (item instanceof File) {
                        chidlMap.put(entry.getKey() + "[" + index + "]", item);
                    } else {
                        try {
                            Map<String, Object> obj2Map = ApiRequests.toFieldMap(item);
                            Iterator<Map.Entry<String, Object>> childIter = obj2Map.entrySet().iterator();
                            Map.Entry<String, Object> childEntry;
                            while (childIter.hasNext()) {
                                childEntry = childIter.next();
                                chidlMap.put(entry.getKey() + "[" + index + "]." + childEntry.getKey(), childEntry.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new IllegalArgumentException("Cannot convert list item: " + entry.getKey() + "[" + index + "]", e);
                        }
                    }
                    // The recursion shares the same builder and log buffer, so nested parts end up
                    // in one multipart body.
                    buildParams(chidlMap, params, postJson);
                }
            } else if (entry.getValue() instanceof File) {
                params.addFormDataPart(entry.getKey(), ((File) entry.getValue()).getName(), RequestBody.create(null, (File) entry.getValue()));
                postJson.append("\n\r[" + entry.getKey() + ": " + ((File) entry.getValue()).getPath() + "]");
            }
        }
        return params;
    }

    /**
     * The jar's clearCookies already empties UserCookies, and the next call does so again before
     * the web view session cookies are removed.
     */
    public static void logout() {
        ((PersistentCookieJar) client.cookieJar()).clearCookies();
        UserCookies.getIns().clearCookies();

        clearSessionCookies();
    }

    private static void clearSessionCookies() {
        // createInstance runs first so that getInstance below has an instance; sync then pushes
        // the removal through.
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Deprecated
    public static Map<String, String> getCookieMap() throws UnsupportedEncodingException {
        List<Cookie> cookies = getCookies();
        Map<String, String> cookieMap = new HashMap<>();
        if (cookies != null) {
            for (Cookie cook : cookies) {
                if (StringUtil.isNotEmpty(cook.name()) && StringUtil.isNotEmpty(cook.value())) {
                    cookieMap.put(cook.name(), cook.value());
                }
            }
        }
        return cookieMap;
    }

    /**
     * Passing a null URL skips the jar's host check. The result is whatever session cookies are
     * stored, or null when none exist anywhere.
     */
    public static synchronized List<Cookie> getCookies() {
        return client.cookieJar().loadForRequest(null);
    }

    /**
     * The body is read before the status check so a failure message carries the server text. Any
     * non-200 code, including other 2xx codes, throws IOException.
     */
    private static String executeRequest(Request.Builder builder) throws IOException {
        // For a host other than the app host the jar returns an empty list, so the header value is
        // empty.
        builder.header("Cookie",
                toCookieHeader(client.cookieJar().loadForRequest(builder.build().url()))
        );
        Request request = builder.build();
        Response response;
        String result = "";
        long dateTime = System.currentTimeMillis();
        AppLog.log("OkHttpUtil", "启动时间：" + dateTime + "；key：" + request.url());
        response = client.newCall(request).execute();
        result = response.body().string();
        AppLog.log("OkHttpUtil", "结束时间：" + (System.currentTimeMillis()) + "；key：" + request.url());
        AppLog.log("OkHttpUtil", "耗时：" + (System.currentTimeMillis() - dateTime) + "毫秒；key：" + request.url() + "；result：" + result);
        if (response.code() == HttpURLConnection.HTTP_OK) {
            return result;
        } else {
            throw new IOException("Unexpected HTTP response: " + response.code() + ";\n " + result);
        }
    }

    /**
     * Joins cookies as name=value pairs separated by "; ", so a=1 and b=2 give "a=1; b=2"; a null
     * list gives an empty string.
     */
    private static String toCookieHeader(List<Cookie> cookies) {
        StringBuffer buffer = new StringBuffer();

        if (cookies != null) {
            for (Cookie cook : cookies) {
                if (buffer.length() > 0) {
                    buffer.append("; ");
                }
                buffer.append(cook.name()).append("=").append(cook.value());
                AppLog.log("OkHttpUtil", "cookie: " + cook.name());
            }
        }
        return buffer.toString();
    }

    private static class PersistentCookieJar implements CookieJar {

        /**
         * All cookies live under the single key "cookies", so each save replaces the whole
         * previous list instead of merging.
         */
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // A null URL is how loadForRequest caches cookies restored from UserCookies. Only
            // exact string matches of the three account URLs are persisted; cookies from any other
            // response are ignored.
            if (url == null) {
                cookieStore.put("cookies", cookies);
            } else if (url.toString().equals(ApiUrls.wjzHost + "/user/login")
                    || url.toString().equals(ApiUrls.wjzHost + "/user/oauth_reg")
                    || url.toString().equals(ApiUrls.wjzHost + "/user/oauth_unbind")
                    ) {
                cookieStore.put("cookies", cookies);
                UserCookies.getIns().write(cookies);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Cookies go only to the app host, compared case-insensitively; if the host constant
            // cannot be parsed, no request gets cookies.
            if (url != null) {
                HttpUrl appUrl = HttpUrl.parse(ApiUrls.wjzHost);
                if (appUrl == null || !appUrl.host().equalsIgnoreCase(url.host())) {
                    return Collections.emptyList();
                }
            }
            List<Cookie> list = cookieStore.get("cookies");
            // An empty cache falls back to UserCookies. When that has entries, they are cached
            // through saveFromResponse with a null URL so later calls skip the read.
            if (list == null || list.size() == 0) {
                list = UserCookies.getIns().getCookies();
                if (list != null && list.size() > 0) {
                    client.cookieJar().saveFromResponse(null, list);
                }
            }
            return list;
        }

        public synchronized void clearCookies() {
            cookieStore.clear();
            UserCookies.getIns().clearCookies();
        }
    }
}
