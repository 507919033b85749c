/*
 * Uri and text helpers: toJson serializes every query parameter into a Gson JSON object, and
 * isEmpty tests for null or zero-length text.
 */
package com.lanrovan.android.neutron.utils;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UriUtils {

    public static String toJson(Uri uri) {
        Map<String, Object> params = new HashMap<>();
        // A Uri without a query gives "{}".
        for (String name : uri.getQueryParameterNames()) {
            List<String> queryParams = uri.getQueryParameters(name);
            // A single value becomes a string and a repeated name becomes an array, e.g.
            // "?a=1&b=2&b=3" gives a:"1" and b:["2","3"]; key order follows the HashMap.
            if (queryParams.size() == 1) {
                params.put(name, queryParams.get(0));
            } else {
                List<String> strings = new ArrayList<>();
                for (String item : queryParams) {
                    strings.add(item);
                }
                params.put(name, strings);
            }
        }
        return new Gson().toJson(params);
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
