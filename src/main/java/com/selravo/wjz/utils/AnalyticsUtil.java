/*
 * Forwards app events to the Umeng MobclickAgent, either with a numeric value or by turning a
 * variable argument list into no label, one label, or a key-value map.
 */
package com.selravo.wjz.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class AnalyticsUtil {

    /**
     * 友盟统计
     */
    public static void onEventWithValue(Context ctx, String event, Map<String, String> map, int iValue){
        MobclickAgent.onEventValue(ctx, event, map, iValue);
    }



    /**
     * 事件统计，参数为单个标签或键值对
     */
    public static void onEventWithParams(Context ctx, String event, String... params){
        if(params == null || params.length == 0 ){
            MobclickAgent.onEvent(ctx, event);
        }else if(params.length == 1 ){
            MobclickAgent.onEvent(ctx, event, params[0]);
        }else if(params.length % 2 == 0 ){
            int size= params.length ;
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i <size ; i+=2) {
                map.put(params[i],params[i+1]) ;
            }
            MobclickAgent.onEvent(ctx, event, map);

        }
    }


}
