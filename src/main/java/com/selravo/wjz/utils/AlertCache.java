package com.selravo.wjz.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.PresenterController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory caches that the screens share: the catalogs of each sheet (keyed by catalog id, in
 * the database's order), the user's bill alerts (kept in the preferences too), the times of the
 * last server calls, and the input tips.
 */
public class AlertCache {

    private static final String KEY_ALERTS = "alert_list";
    private static final String KEY_TIME_PREFIX = "cache_time_";

    private static final Map<Long, LinkedHashMap<Long, UserSheetCatalogDb>> sheetCatalogs = new HashMap<>();
    private static List<UserAlertClass> alerts;

    private static PreferenceHelper preferences() {
        return new PreferenceHelper(MyApplication.getAppContext());
    }

    // ---- catalogs of a sheet ----

    /** Loads the alerts at start; the catalogs are read when first asked for. */
    public static synchronized void init() {
        getAlerts();
    }

    /** Reads the catalogs of the sheet from the database. */
    public static synchronized void init(long sheetId) {
        load(sheetId);
    }

    public static synchronized void load(long sheetId) {
        LinkedHashMap<Long, UserSheetCatalogDb> map = new LinkedHashMap<>();
        List<UserSheetCatalogDb> list = UserSheetCatalogCache.getInstance().getBySheet(sheetId);
        if (list != null) {
            for (UserSheetCatalogDb db : list) {
                map.put(db.getCatalog_id(), db);
            }
        }
        sheetCatalogs.put(sheetId, map);
    }

    /** The catalogs of the sheet by catalog id, read from the database when not cached yet. */
    public static synchronized LinkedHashMap<Long, UserSheetCatalogDb> getSheetCatalogs(long sheetId) {
        if (!sheetCatalogs.containsKey(sheetId)) {
            load(sheetId);
        }
        return sheetCatalogs.get(sheetId);
    }

    public static LinkedHashMap<Long, UserSheetCatalogDb> getCatalogs(long sheetId) {
        return getSheetCatalogs(sheetId);
    }

    public static LinkedHashMap<Long, UserSheetCatalogDb> getCatalogMap(long sheetId) {
        return getSheetCatalogs(sheetId);
    }

    public static LinkedHashMap<Long, UserSheetCatalogDb> getCache(long sheetId) {
        return getSheetCatalogs(sheetId);
    }

    /** Puts catalogs (of one or more sheets) in the cache, e.g. those of a sheet being made. */
    public static synchronized void saveSheetCatalogs(List<UserSheetCatalogDb> catalogs) {
        if (catalogs == null) {
            return;
        }
        for (UserSheetCatalogDb db : catalogs) {
            long sheetId = db.getUser_sheet_id() == null ? 0 : db.getUser_sheet_id();
            LinkedHashMap<Long, UserSheetCatalogDb> map = sheetCatalogs.get(sheetId);
            if (map == null) {
                map = new LinkedHashMap<>();
                sheetCatalogs.put(sheetId, map);
            }
            map.put(db.getCatalog_id(), db);
        }
    }

    public static void insertAll(List<UserSheetCatalogDb> catalogs) {
        saveSheetCatalogs(catalogs);
    }

    /** Reads the current sheet's catalogs again after they changed. */
    public static synchronized void refresh() {
        load(PresenterController.getInstance().getCurrentSheetId());
    }

    /** Drops the cached catalogs; they are read again when next asked for. */
    public static synchronized void invalidate() {
        sheetCatalogs.clear();
    }

    public static void reset() {
        invalidate();
    }

    /** Forgets everything the signed-in user had (on logout). */
    public static synchronized void clear() {
        sheetCatalogs.clear();
        alerts = null;
        preferences().remove(KEY_ALERTS);
    }

    // ---- bill alerts ----

    public static synchronized List<UserAlertClass> getAlerts() {
        if (alerts == null) {
            alerts = new ArrayList<>();
            String json = preferences().get(KEY_ALERTS, "");
            if (StringUtil.isNotEmpty(json)) {
                Type type = new TypeToken<ArrayList<UserAlertClass>>() {
                }.getType();
                List<UserAlertClass> saved = new Gson().fromJson(json, type);
                if (saved != null) {
                    alerts.addAll(saved);
                }
            }
        }
        return alerts;
    }

    public static synchronized void saveAlertList(List<UserAlertClass> list) {
        alerts = new ArrayList<>();
        if (list != null) {
            alerts.addAll(list);
        }
        storeAlerts();
    }

    public static synchronized void add(UserAlertClass alert) {
        getAlerts().add(0, alert);
        storeAlerts();
    }

    public static synchronized void update(UserAlertClass alert) {
        List<UserAlertClass> list = getAlerts();
        for (int i = 0; i < list.size(); i++) {
            Long id = list.get(i).getId();
            if (id != null && id.equals(alert.getId())) {
                list.set(i, alert);
                storeAlerts();
                return;
            }
        }
        add(alert);
    }

    public static synchronized void removeAlert(long alertId) {
        List<UserAlertClass> list = getAlerts();
        for (int i = list.size() - 1; i >= 0; i--) {
            Long id = list.get(i).getId();
            if (id != null && id == alertId) {
                list.remove(i);
            }
        }
        storeAlerts();
    }

    private static void storeAlerts() {
        preferences().put(KEY_ALERTS, new Gson().toJson(alerts));
    }

    // ---- time of the last call of a server path ----

    /** The time saved for the path and key, 0 when none was saved. */
    public static long get(String path, long key) {
        Long time = preferences().get(KEY_TIME_PREFIX + path + "_" + key, 0L);
        return time == null ? 0 : time;
    }

    public static void put(String path, long key, long time) {
        preferences().put(KEY_TIME_PREFIX + path + "_" + key, time);
    }

    public static long getTimestamp(String path, long key) {
        return get(path, key);
    }

    public static void saveTimestamp(String path, long key, long time) {
        put(path, key, time);
    }

    public static void putLastSyncTime(String path, long sheetId, long time) {
        put(path, sheetId, time);
    }

    // ---- input tips ----

    /**
     * Up to count tips, one a line: those the server gave for the sheet template, else the
     * general ones, else the app's own prompt.
     */
    public static String getTips(int count, long templateId) {
        Context context = MyApplication.getAppContext();
        PreferenceHelper helper = preferences();
        List<String> tips = null;
        try {
            String templateJson = helper.get("templete_bill_tips", "");
            if (StringUtil.isNotEmpty(templateJson)) {
                HashMap<Long, List<String>> byTemplate = new Gson().fromJson(templateJson,
                        new TypeToken<HashMap<Long, List<String>>>() {
                        }.getType());
                if (byTemplate != null) {
                    tips = byTemplate.get(templateId);
                }
            }
            if (tips == null || tips.isEmpty()) {
                String json = helper.get("cons_list", "");
                if (StringUtil.isNotEmpty(json)) {
                    tips = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            tips = null;
        }
        if (tips == null || tips.isEmpty()) {
            return context.getString(R.string.record_prompt_text);
        }
        List<String> shuffled = new ArrayList<>(tips);
        Collections.shuffle(shuffled);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(count, shuffled.size()); i++) {
            sb.append(shuffled.get(i)).append("\n");
        }
        return sb.toString();
    }
}
