/*
 * Keeps URL overrides in the "URL_UTIL" preferences, which are read and written only when the
 * module manager reports debug. merge folds the saved values into the common parameters and then
 * saves the result back. resolve is separate from that: it swaps the scheme and host of a URL for
 * the value of a system property.
 */
package com.lanrovan.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrovan.lib.common.init.ModuleManager;

import java.util.HashMap;
import java.util.Map;

public class UrlPrefs {
    /**
     * Created once, by the first init, and shared by all later calls whatever context they pass.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static void init(Context context){
        if(prefs == null){
            prefs= context.getSharedPreferences("URL_UTIL", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }


    /**
     * 获取所有url
     */
    public static Map<String ,String> getAll(Context context){
        // Outside debug the stored values are ignored and an empty map is returned.
        if(ModuleManager.getInstance().isDebug()){
            //获取debug环境下的数据，其他环境下返回空Map
            init(context);
            Map<String, String> prefMap = (Map<String, String>) prefs.getAll();
            if(prefMap == null){
                prefMap = new HashMap<>();
            }
            return prefMap;
        }
       return new HashMap<>();
    }


    /** 保存url **/
    public static void save(Context context, Map<String,String >map){
        // Replaces all stored entries with the map, which must be non-null in debug; commit writes
        // synchronously. Outside debug it does nothing.
        if(ModuleManager.getInstance().isDebug()){
            //save仅限debug环境下使用
            init(context);
            clear(context);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
        }
    }
    //清空
    public static void clear(Context context){
        init(context);
        editor.clear();
        editor.commit();
    }
    /**
     * Applies the one host setting, the system property "wjz.host" (e.g. http://127.0.0.1:8089),
     * that runs and tests set: it replaces the scheme and host of an SDK URL and keeps its path and
     * query. Unset, the URL stays as given.
     */
    public static String resolve(String url) {
        String host = System.getProperty("wjz.host");
        if (host == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }

    /** 合并参数,相同key的values以已保存的url为准 */
    public static Map<String, String> merge(Context context, Map<String, String>commenParams){
        //merge方法可在任意环境调用，非debug时不读取也不保存数据
        init(context);
        if(commenParams == null){
            commenParams = new HashMap<>();
        }
        Map<String,String>  fileMaps = getAll(context);
        for (Map.Entry<String, String> entry : fileMaps.entrySet()) {
            commenParams.put(entry.getKey(), entry.getValue());
        }
        save(context,commenParams);
        return commenParams;
    }
}
