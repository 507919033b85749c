/*
 * Tracks whether each example id is still new, keeping every flag in one JSON map under the
 * preference key example_new_list. setExampleNew loads that map or starts an empty one and passes
 * it to saveExampleMap, which sets the flag and rewrites the whole map. isExampleNew reads the
 * same map back.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.HashMap;

/**
 * 记录示例页面那个示例是否是新添加没被读取过的.
 */

public class ExampleNewState {

    public static void setExampleNew(Context context, String exampleId, boolean isNew) {
        PreferenceHelper helper = new PreferenceHelper(context);

        String jsonMap = helper.get("example_new_list", "");
        // An empty preference means nothing has been saved yet, so a new map is started instead of
        // parsing.
        if (!TextUtils.isEmpty(jsonMap)) {
            HashMap<String, Boolean> readyPayMap = JsonUtil.fromJson(jsonMap, HashMap.class);

            saveExampleMap(readyPayMap, exampleId, isNew, helper);

        } else {
            HashMap<String, Boolean> readyPayMap = new HashMap<>();
            saveExampleMap(readyPayMap, exampleId, isNew, helper);
        }
    }

    private static void saveExampleMap(HashMap<String, Boolean> exampleMap, String exampleId, boolean isNew, PreferenceHelper helper) {
        exampleMap.put(exampleId, isNew);
        helper.put("example_new_list", JsonUtil.toJson(exampleMap, HashMap.class));
    }

    public static boolean isExampleNew(Context context, String exampleId) {
        String jsonMap = new PreferenceHelper(context).get("example_new_list", "");
        if (!TextUtils.isEmpty(jsonMap)) {
            HashMap<String, Boolean> readyPayMap = JsonUtil.fromJson(jsonMap, HashMap.class);
            String key = String.valueOf(exampleId);
            if (readyPayMap.containsKey(key)) {
                return readyPayMap.get(key);
            }
        }
        // Ids with no stored flag count as new, and so does everything when nothing is stored. An
        // example stays new until setExampleNew is called with false for it.
        return true;
    }
}
