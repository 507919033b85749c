/*
 * Keeps one in-memory cookie list that OkHttp fills through the inner jar and builds a Cookie
 * header string from it for the interceptor. When the list is empty it is reloaded from
 * CookieStorage. Responses replace the list and the stored copy only when their URL matches a
 * registered domain entry, and clear() empties both. addDomain must be called before any response
 * can be saved or isAllowed can return true.
 */
package com.lanrovan.wjz.cookie;

import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

public class CookieManager2 implements CookieStore {
    private static final String TAG =
            CookieManager2.class.getSimpleName();

    /**
     * Handed to OkHttp by getCookieJar and also read by cookieHeader, so both work on the same
     * list.
     */
    private SessionCookieJar jar;
    private CookieStorage storage;
    /**
     * Entries are compared against whole URL strings; addDomain rejects empty strings and
     * duplicates.
     */
    private List<String> domains;

    public CookieManager2(CookieStorage cookieStorage) {
        domains = new ArrayList<>();
        jar = new SessionCookieJar();
        storage = cookieStorage;
    }


    @Override
    public String cookieHeader() {
        // Passing null still triggers the reload from storage when memory is empty. Example:
        // cookies a=1 and b=2 give "a=1; b=2", and no cookies give an empty string.
        List<Cookie> cookies = jar.loadForRequest(null);
        StringBuilder builder = new StringBuilder();
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(cookie.name()).append("=").append(cookie.value());
            }
        }
        return builder.toString();
    }

    @Override
    public boolean isAllowed(String url) {
        return matchesDomain(url);
    }

    public void clear() {
        jar.clearCookies();
        storage.clear();
    }

    public void addDomain(String domain) {
        if (!domains.contains(domain) && !TextUtils.isEmpty(domain)) {
            domains.add(domain);
        }
    }

    public CookieJar getCookieJar() {
        return jar;
    }

    private boolean matchesDomain(String url) {
        for (String domain : domains) {

            // A match needs the whole URL string to equal an entry, so a URL that differs from the
            // entry in path or query does not match.
            if (TextUtils.equals(url, domain)) {
                return true;
            }
        }
        return false;
    }

    public class SessionCookieJar implements CookieJar {
        private List<Cookie> cookies;

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            LogManager.getLogger(TAG).log("==> Save cookies [%1$s] for %2$s",
                    cookiesToString(cookies), url);

            // A null URL is the path loadForRequest uses: the given list is kept as it is and is
            // not written back to storage.
            if (url == null) {
                this.cookies = cookies;
            } else if (matchesDomain(url.toString())) {
                // The list is copied so the jar keeps its own list. Each matching response
                // replaces the earlier cookies and does not merge with them.
                this.cookies = new ArrayList<>(cookies);
                storage.saveCookies(this.cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url){
            // Storage is read only when memory is empty, which is at the first load and again
            // after clear.
            if (cookies == null || cookies.size()==0) {
                // This local shadows the field. The return below reads the field, which
                // saveFromResponse has set.
                List<Cookie> cookies = storage.loadCookies();
                if (cookies != null) {
                    saveFromResponse(null, cookies);
                }
            }

            LogManager.getLogger(TAG).log("==> Load cookies [%1$s] for %2$s",
                    cookiesToString(cookies), url);
            return cookies;
        }

        public void clearCookies() {
            LogManager.getLogger(TAG).log("==> Clear cookies");
            if (cookies != null) {
                cookies.clear();
                cookies = null;
            }
        }

        // Only cookie names are written so that cookie values stay out of the log.
        private String cookiesToString(List<Cookie> cookies) {
            if (cookies == null || cookies.size() == 0) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (Cookie cookie : cookies) {
                builder.append(cookie.name());

                if (i != cookies.size() - 1) {
                    builder.append("/");
                }
                i++;
            }
            return builder.toString();
        }
    }
}
