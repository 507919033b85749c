/*
 * Converts between a Bundle and a JSON object, turning every non-null value into its string form
 * in both directions.
 */
package com.android.wacai.webview.util;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于Bundle和Json之间的转换，Bundle中的value都是String类型
 */
public class BundleJsonUtils {
    /**
     * Bundle转Json
     */
    public static String bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                try {
                    // Values are stored as strings, so an int 5 becomes "5" and a nested Bundle
                    // becomes its toString text.
                    jsonObject.put(key, value.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * json转bundle
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();

        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            // opt returns JSONObject.NULL, not Java null, for a JSON null, so that value is stored
            // as the string "null"; nested objects and arrays are stored as their JSON text.
            Object value = jsonObject.opt(key);
            if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
