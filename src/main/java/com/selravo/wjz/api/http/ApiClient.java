package com.selravo.wjz.api.http;

import b.aa;
import b.ab;
import b.ac;
import b.j;
import b.l;
import b.m;
import b.t;
import b.v;
import b.w;
import b.x;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求封装类
 */

public class ApiClient {
    private static x.a_2 builder;
    private static x client;
    private final static int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    static {
        builder = new x().y();
        builder
                .a(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .a(new j(CORE_COUNT * 2 + 1, 5, TimeUnit.MINUTES))
                .a(new PersistentCookieJar());
        client = builder.a();
    }

    public static String postJson(String key, String postJson) {
        String result = null;
        ab body = ab.create(v.a("application/json; charset=utf-8"), postJson);
        aa request = new aa.a_2()
                .a(key)
                .a(body)
                .b();
        try {
            ac response = client.a(request).b();
            result = response.h().string();
        } catch (IOException e) {
        }
        return result;
    }

    public static String get(String key) throws Exception {
        aa.a_2 builder = new aa.a_2().a(key);
        return executeRequest(builder);
    }

    public static void downloadFile(String key, String dest, final DownloadListener2 listener) {
        DownloadTask task = new DownloadTask(client, listener);
        task.execute(key, dest);
    }

    @SuppressWarnings("unchecked")
    public static String postForm(String key, HashMap<String, Object> fileParams, w.a_2 params) throws Exception {
        StringBuffer postJson = new StringBuffer("{");
        params = buildParams(fileParams, params, postJson);
        AppLog.log("OkHttpUtil", "key：" + key + " params：" + postJson.append("}").toString());
        aa.a_2 builder = new aa.a_2().a(key).a(params.a());
        return executeRequest(builder.b().e());
    }

    @SuppressWarnings("unchecked")
    private static final w.a_2 buildParams(HashMap<String, Object> fileParams, w.a_2 params, StringBuffer postJson) {
        if (params == null) {
            params = new w.a_2();
        }
        Iterator<Map.Entry<String, Object>> iter = fileParams.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            if (entry.getValue() instanceof String
                    || entry.getValue() instanceof Number) {
                params.a(entry.getKey(), String.valueOf(entry.getValue()));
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
                        }
                    }
                    buildParams(chidlMap, params, postJson);
                }
            } else if (entry.getValue() instanceof File) {
                params.a(entry.getKey(), ((File) entry.getValue()).getName(), ab.create(null, (File) entry.getValue()));
                postJson.append("\n\r[" + entry.getKey() + ": " + ((File) entry.getValue()).getPath() + "]");
            }
        }
        return params;
    }

    public static void logout() {
        ((PersistentCookieJar) client.f()).clearCookies2();
        UserCookies.getIns().clearCookies();

        clearSessionCookies();
    }

    private static void clearSessionCookies() {
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Deprecated
    public static Map<String, String> getCookieMap() throws UnsupportedEncodingException {
        List<l> cookies = getCookies2();
        Map<String, String> cookieMap = new HashMap<>();
        if (cookies != null) {
            for (l cook : cookies) {
                if (StringUtil.isNotEmpty(cook.a()) && StringUtil.isNotEmpty(cook.b())) {
                    cookieMap.put(cook.a(), cook.b());
                }
            }
        }
        return cookieMap;
    }

    public static synchronized List<l> getCookies2() {
        List<l> cookies = client.f().a(null);
        return cookies;
    }

    private static String executeRequest(aa.a_2 builder) throws IOException {
        builder.a("Cookie",
                toCookieHeader(getCookies2())
        );
        aa request = builder.b();
        ac response;
        String result = "";
        long dateTime = System.currentTimeMillis();
        AppLog.log("OkHttpUtil", "启动时间：" + dateTime + "；key：" + request.a());
        response = client.a(request).b();
        result = response.h().string();
        AppLog.log("OkHttpUtil", "结束时间：" + (System.currentTimeMillis()) + "；key：" + request.a());
        AppLog.log("OkHttpUtil", "耗时：" + (System.currentTimeMillis() - dateTime) + "毫秒；key：" + request.a() + "；result：" + result);
        if (response.c() == HttpURLConnection.HTTP_OK) {
            return result;
        } else {
            throw new IOException("Unexpected HTTP response: " + response.c() + ";\n " + result);
        }
    }

    private static String toCookieHeader(List<l> cookies) {
        StringBuffer buffer = new StringBuffer();

        if (cookies != null) {
            for (l cook : cookies) {
                if (buffer.length() > 0) {
                    buffer.append("; ");
                }
                buffer.append(cook.a()).append("=").append(cook.b());
                AppLog.log("OkHttpUtil", "cookie: " + cook.a());
            }
        }
        return buffer.toString();
    }

    private static class PersistentCookieJar implements m {

        private final HashMap<String, List<l>> cookieStore = new HashMap<>();

        @Override
        public void a(t url, List<l> cookies) {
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
        public List<l> a(t url) {
            List<l> list = cookieStore.get("cookies");
            if (list == null || list.size() == 0) {
                list = UserCookies.getIns().getCookies();
                if (list != null && list.size() > 0) {
                    client.f().a(null, list);
                }
            }
            return list;
        }

        public void clearCookies2() {
            cookieStore.clear();
        }
    }
}
