/*
 * Persists a cookie list as one JSON string under the key cookies in the default PreferenceStore
 * file. The list is wrapped in CookieList so that Gson writes it as an object with a cookies
 * field. saveCookies with null removes the key. loadCookies returns null when nothing is stored or
 * when the JSON parses to null, so callers must handle null.
 */
package com.lanrovan.wjz.cookie2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrovan.wjz.cookie.storage.PreferenceStore;
import com.lanrovan.wjz.cookie.CookieStorage;
import com.lanrovan.wjz.data.CookieRecordStore;

import java.util.List;

/**
 * cookie持久化
 */
public class CookieStore implements CookieRecordStore {

    private Context context;
    private PreferenceStore store;
    private Gson gson;



    public CookieStore(Context context) {
        this.context = context;
        store = new PreferenceStore(this.context);
        gson = new Gson();
    }

    /**
     * 保存cookie
     */
    public void saveCookies(List<CookieStorage.CookieRecord> cookies) {
        if (cookies != null){
            CookieList cookieList = new CookieList();
            cookieList.setCookies(cookies);
            // Overwrites any earlier list; an empty list is stored as such rather than cleared.
            store.put("cookies", gson.toJson(cookieList));
        } else {
            clearCookies();
        }
    }

    /**
     * 返回cookie
     */
    public List<CookieStorage.CookieRecord> loadCookies() {
        // The empty default makes get read a String, and a missing key comes back as the empty
        // string.
        String cookieStr = store.get("cookies", "");
        if (!TextUtils.isEmpty(cookieStr)){
            CookieList cookieList = gson.fromJson(cookieStr, CookieList.class);
            if (cookieList != null) {
                return cookieList.getCookies();
            }
        }
        return null;
    }

    /**
     * 清空cookie
     */
    public void clearCookies() {
        store.remove("cookies");
    }

    /**
     * Gson's parse target. The declared field type List<CookieStorage.CookieRecord> keeps the
     * element type available to Gson, which a bare List class token would not give.
     */
    public static class CookieList {
        private List<CookieStorage.CookieRecord> cookies;

        public List<CookieStorage.CookieRecord> getCookies() {
            return cookies;
        }

        public void setCookies(List<CookieStorage.CookieRecord> cookies) {
            this.cookies = cookies;
        }
    }
}
