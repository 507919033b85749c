/*
 * Reads navigation and action flags from a link's query, scheme and host, and removes a named
 * parameter from a URL string. The query flag checks compare against 1 ignoring case, and several
 * try a camel-case name before falling back to its lower-case form.
 */
package com.android.wacai.webview.middleware.uri;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtils {

    public enum NavMode{
        TRUE, FALSE, NONE
    }

    public static boolean isNeedLogin(Uri uri) {
        // A null uri counts as not needing login.
        if (uri == null) return false;
        return "1".equalsIgnoreCase(uri.getQueryParameter("need_login"));
    }

    public static String removeQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url) || !url.contains(name)) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                url = url.replace(name + "=" + value, "");
            }
        } catch (Exception e) {

        }

        // This cleanup runs even when nothing was removed or parsing failed.
        if (url.contains("?&")) {
            url = url.replace("?&", "?");
        }
        if (url.contains("&&")) {
            url = url.replace("&&", "&");
        }

        if (url.endsWith("?") || url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static boolean isPopup(Uri uri) {
        if (uri == null) return false;
        return "1".equalsIgnoreCase(uri.getQueryParameter("popup"));
    }

    public static boolean hasNavSkin(Uri uri) {
        String value = uri.getQueryParameter("navSkin");
        if (TextUtils.isEmpty(value)) {
            return !TextUtils.isEmpty(uri.getQueryParameter("navSkin".toLowerCase()));
        }
        return !TextUtils.isEmpty(value);
    }

    public static NavMode getLanrovanNavMode(Uri uri) {
        NavMode mode = NavMode.NONE;
        try {
            // Three spellings are tried in order: lanrovanClientNav, wacaiclientNav, lanrovanclientnav.
            // The first non-empty value wins.
            String nav = uri.getQueryParameter("lanrovanClientNav");
            if (TextUtils.isEmpty(nav)) {
                nav = uri.getQueryParameter("wacaiclientNav");
            }
            if (TextUtils.isEmpty(nav)) {
                nav = uri.getQueryParameter("lanrovanClientNav".toLowerCase());
            }
            // Only exactly 1 counts as TRUE. For example, lanrovanClientNav=0 or
            // lanrovanClientNav=yes gives FALSE, and no parameter gives NONE.
            if (TextUtils.isEmpty(nav)) {
                return NavMode.NONE;
            } else if ("1".equals(nav)) {
                return NavMode.TRUE;
            } else {
                return NavMode.FALSE;
            }
        } catch (Throwable e) {}
        // Reached only when a lookup throws, as on a null or opaque uri, and then the result is
        // NONE.
        return mode;
    }

    public static boolean hasNavTitle(Uri uri) {
        String value = uri.getQueryParameter("navTitle");
        if (TextUtils.isEmpty(value)) {
            value = uri.getQueryParameter("navTitle".toLowerCase());
        }
        return !TextUtils.isEmpty(value);
    }

    public static boolean isNavClose(Uri uri) {
        String value = uri.getQueryParameter("navClose");
        if (TextUtils.isEmpty(value)) {
            value = uri.getQueryParameter("navClose".toLowerCase());
        }
        // Any value other than 1, or no value at all, counts as not closing.
        return "1".equalsIgnoreCase(value);
    }

    public static boolean isCloseScheme(Uri uri) {
        return uri != null && "lanrovan".equalsIgnoreCase(uri.getScheme()) && "close".equalsIgnoreCase(uri.getHost());
    }

    public static boolean isTakePhoto(Uri uri) {
        if (uri == null) return false;
        return "takephoto".equalsIgnoreCase(uri.getHost());
    }

    public static boolean isGetContacts(Uri uri) {
        if (uri == null) return false;
        return "getContacts".equalsIgnoreCase(uri.getHost());
    }

    public static boolean isSelectContact(Uri uri) {
        if (uri == null) return false;
        return "getSelectContact".equalsIgnoreCase(uri.getHost());
    }
}
