/*
 * Converts between OkHttp Cookie objects and flat CookieRecord entries held by a
 * CookieRecordStore, so cookies outlive the process. saveCookies hands the whole list to the store
 * in one call, and loadCookies rebuilds a cookie from every record the store returns.
 */
package com.lanrovan.wjz.cookie;

import okhttp3.Cookie;

import com.lanrovan.wjz.data.CookieRecordStore;

import java.util.ArrayList;
import java.util.List;

public class CookieStorage {

    private CookieRecordStore store;

    public CookieStorage(CookieRecordStore store) {
        this.store = store;
    }

    /**
     * Returns an empty list, never null, when the store has no records.
     */
    public List<Cookie> loadCookies() {
        List<CookieRecord> records = store.loadCookies();
        List<Cookie> cookies = new ArrayList<>();
        if (records != null) {
            for (CookieRecord record : records) {
                cookies.add(record.toCookie());
            }
        }
        return cookies;
    }

    public void saveCookies(List<Cookie> cookies) {
        List<CookieRecord> records = new ArrayList<>();
        // Each Cookie attribute is copied into its own record, and the store receives the full
        // list at once.
        for (Cookie cookie : cookies) {
            CookieRecord record = new CookieRecord();
            record.name = cookie.name();
            record.value = cookie.value();
            record.expiresAt = cookie.expiresAt();
            record.domain = cookie.domain();
            record.path = cookie.path();
            record.secure = cookie.secure();
            record.httpOnly = cookie.httpOnly();
            record.hostOnly = cookie.hostOnly();
            record.persistent = cookie.persistent();
            records.add(record);
        }
        store.saveCookies(records);
    }

    public void clear() {
        store.clearCookies();
    }

    /**
     * Fields are written only by saveCookies in the enclosing class and read back by toCookie.
     */
    public static class CookieRecord {
        private String name;
        private String value;
        private long expiresAt;
        private String domain;
        private String path;
        private boolean secure;
        private boolean httpOnly;
        private boolean hostOnly;
        private boolean persistent;

        public Cookie toCookie() {
            Cookie.Builder builder = new Cookie.Builder();
            builder.name(name);
            builder.value(value);
            builder.expiresAt(expiresAt);
            // The hostOnly flag picks the domain call, so a cookie saved for an exact host comes
            // back host-only instead of also covering subdomains.
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            builder.path(path);
            if (secure) {
                builder.secure();
            }
            if (httpOnly) {
                builder.httpOnly();
            }
            return builder.build();
        }
    }
}
