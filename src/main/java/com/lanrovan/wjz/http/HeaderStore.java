/*
 * Keeps header name/value pairs in a ConcurrentHashMap; getHeaders returns the live map itself,
 * and a null key or value throws.
 */
package com.lanrovan.wjz.http;

import java.util.concurrent.ConcurrentHashMap;

public class HeaderStore {

    ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public ConcurrentHashMap<String, String> getHeaders() {
        return headers;
    }
}
