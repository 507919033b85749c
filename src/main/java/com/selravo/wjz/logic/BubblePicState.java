/*
 * Records for each bubble picture URL whether it has been shown. All URLs share one JSON map under
 * the preference key bubble_pic_url. markBubbleShown loads that map, or starts an empty one, sets
 * the URL to true and writes the whole map back; isBubbleShown reads the same map.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.HashMap;

/**
 * 冒泡的气泡图是否曾经显示.
 */

public class BubblePicState {
    public static void markBubbleShown(Context context, String picUrl) {
        PreferenceHelper helper = new PreferenceHelper(context);

        String jsonMap = helper.get("bubble_pic_url", "");
        // An empty stored string means nothing has been recorded yet, so a fresh map is built
        // instead of parsing.
        if (!TextUtils.isEmpty(jsonMap)) {
            HashMap<String, Boolean> readyPayMap = JsonUtil.fromJson(jsonMap, HashMap.class);

            readyPayMap.put(picUrl, true);
            helper.put("bubble_pic_url", JsonUtil.toJson(readyPayMap, HashMap.class));

        } else {
            HashMap<String, Boolean> readyPayMap = new HashMap<>();
            readyPayMap.put(picUrl, true);
            helper.put("bubble_pic_url", JsonUtil.toJson(readyPayMap, HashMap.class));
        }
    }

    public static boolean isBubbleShown(Context context, String picUrl) {
        String jsonMap = new PreferenceHelper(context).get("bubble_pic_url", "");
        if (TextUtils.isEmpty(jsonMap)) {
            return false;
        }

        HashMap<String, Boolean> readyPayMap = JsonUtil.fromJson(jsonMap, HashMap.class);
        // A URL that was never marked reads as false.
        if (!readyPayMap.containsKey(picUrl)) {
            return false;
        }
        return readyPayMap.get(picUrl);
    }
}
