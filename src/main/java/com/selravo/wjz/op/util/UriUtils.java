/*
 * Inspects URL strings with android.net.Uri: checks for a host and scheme, for http or https, or
 * for the app scheme, reads query values and the path, and strips the query. Parse exceptions are
 * caught and turned into false, null or the unchanged input.
 */
package com.selravo.wjz.op.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class UriUtils {

    /**
     * 是否合法的 Url
     */
    public static boolean isValidUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // "/a/b" has no scheme or host and fails; "mailto:x@y" has a scheme but, being opaque,
            // no host, so it fails too.
            return uri.getHost() != null && !TextUtils.isEmpty(uri.getScheme());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否包含 Http or Https 协议意义的 Url
     */
    public static boolean isHttpUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            return (uri.getHost() != null
                    && !TextUtils.isEmpty(uri.getScheme())
                    && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否包含 App Scheme
     */
    public static boolean isAppScheme(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost() != null
                    && (TextUtils.equals(uri.getScheme(), "nt")
                        && TextUtils.equals(uri.getAuthority(), "app-wjz"))
                    ;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取 url 中 key 对应的参数值
     */
    public static String getQueryParam(String url, String key) {
        String value = null;
        try {
            Uri uri = Uri.parse(url);
            value = uri.getQueryParameter(key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取 path, 去除开头的斜杠
     */
    public static String getPath(String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) return null;
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasQueryParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();
            // Opaque URIs make getQueryParameterNames throw, and the catch turns that into false.
            return keys.size() > 0;
        } catch (Exception e) {
        }
        return false;
    }

    public static String stripQuery(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            Uri uri = Uri.parse(url);
            if (uri.getScheme() != null) sb.append(uri.getScheme()).append(':');
            if (uri.getAuthority() != null) sb.append("//").append(uri.getAuthority());
            sb.append(uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getPath());
            return sb.toString();
        } catch (Exception e) {}
        return url;
    }

}
