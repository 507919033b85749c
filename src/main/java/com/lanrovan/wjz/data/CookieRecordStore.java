package com.lanrovan.wjz.data;

import com.lanrovan.wjz.cookie.CookieStorage;

import java.util.List;

/**
 * Where CookieStorage keeps its cookie records; cookie2.CookieStore is the persistent one.
 */
public interface CookieRecordStore {

    void saveCookies(List<CookieStorage.CookieRecord> cookies);

    List<CookieStorage.CookieRecord> loadCookies();

    void clearCookies();
}
