/*
 * Keeps each user's per-sheet budget on/off switches in memory and saves them as one JSON string
 * in a preference store. The constructor reads and parses the saved JSON into a BudgetStatusStore,
 * a map from uid to that user's status list, and falls back to an empty store. It then starts a
 * background pass that removes entries whose sheet the repository cannot find or whose sheet
 * status is -1, and it rewrites the preference only when that pass removed something. isBudgetOn
 * and setBudgetOn read and change the current user's entries while holding a lock on the store
 * object, and a sheet with no entry reads as on.
 */
package com.selravo.wjz.budget.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.budget.entity.SheetBudgetStatus;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.cookie.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*记录账本预算开关情况*/
public class SheetBudgetStatusCache {

    /**
     * Preference key that holds the whole store as a single JSON string.
     */
    private static final String SHEET_BUDGET_STATUS = "sheet_budget_status";

    private PreferenceStore localStore;
    private UserSession userManager;
    private BudgetStatusStore statusStore;
    private UserSheetRepository sheetManager;
    private Gson gson = new Gson();


    private static final String TAG = SheetBudgetStatusCache.class.getSimpleName();

    public SheetBudgetStatusCache(Context context) {

        localStore = new PreferenceStore(context);
        userManager = UserSession.getInstance();

        String cacheData = localStore.get(SHEET_BUDGET_STATUS, "");
        statusStore = gson.fromJson(cacheData, BudgetStatusStore.class);
        // When nothing usable was saved, parsing gives null, so an empty store is used and every
        // sheet reads as on.
        if (statusStore == null) {
            statusStore = new BudgetStatusStore();
        }

        sheetManager = UserSheetRepository.getInstance();
        // This runs last because the background pass reads statusStore and sheetManager. It is
        // asynchronous, so reads made right after construction may still see entries that will be
        // removed.
        cleanStaleStatuses(); // 清除过期的预算使用开关信息(账本已被删除)
    }

    /*清除过期的预算使用开关信息(账本已被删除)*/
    private synchronized void cleanStaleStatuses() {

        // The task gets the store's own map, not a copy, so the removals below change the live
        // store that the public methods read.
        Map<Long, List<SheetBudgetStatus>> statusMap = statusStore.getStatusMap();

        new AsyncTask<Map<Long, List<SheetBudgetStatus>>, SheetBudgetStatus, Boolean>() {

            @Override
            protected Boolean doInBackground(Map<Long, List<SheetBudgetStatus>>... maps) {
                return removeStaleStatuses(maps);
            }

            @Override
            protected void onPostExecute(Boolean needUpdateLocalSP) {
                handleCleanResult(needUpdateLocalSP);
            }

            @Override
            protected void onProgressUpdate(SheetBudgetStatus... values) {
                logRemovedStatus(values);
            }

            protected Boolean removeStaleStatuses(Map<Long, List<SheetBudgetStatus>>[] params) {

                boolean needUpdateLocalSP = false;

                // Uses the same lock as isBudgetOn, setBudgetOn and saveStatuses, so those calls
                // wait until the scan ends.
                synchronized (statusStore) {
                try {

                    if (params != null && params.length > 0) {
                        Map<Long, List<SheetBudgetStatus>> statusListHashMap = params[0];
                        Set<Map.Entry<Long, List<SheetBudgetStatus>>> statusEntrySet = statusListHashMap.entrySet();

                        Iterator<Map.Entry<Long, List<SheetBudgetStatus>>> iterator = statusEntrySet.iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<Long, List<SheetBudgetStatus>> entry = iterator.next();

                            List<SheetBudgetStatus> statusList = entry.getValue();
                            if (statusList != null && statusList.size() > 0) {
                                Iterator<SheetBudgetStatus> iteratorStatusList = statusList.iterator();
                                while (iteratorStatusList.hasNext()) {

                                    SheetBudgetStatus budgetStatus = iteratorStatusList.next();
                                    long userSheetId = budgetStatus.getUser_sheet_id();
                                    // Each status costs one repository lookup by sheet id. A sheet
                                    // that is not found, or whose status is -1, counts as deleted.
                                    UserSheetDb userSheetDb = sheetManager.findById(userSheetId);

                                    if (userSheetDb == null || userSheetDb.getStatus() == -1) {
                                        // 账本已经被删除了
                                        iteratorStatusList.remove();
                                        // Sends the removed status to onProgressUpdate, one status
                                        // per call, where it is logged.
                                        publishProgress(budgetStatus);

                                        needUpdateLocalSP = true;
                                    }
                                }

                                // 移除空的 SheetBudgetStatus
                                if (statusList == null || statusList.size() == 0) {
                                    // Drops the uid key once its list has been emptied. A list
                                    // that was already empty before the scan stays, because this
                                    // check is reached only for lists that were non-empty.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the scan early. Removals made before it stay in the
                    // store, and the flag still records them, so they are still saved.
                    e.printStackTrace();
                }
                }

                return needUpdateLocalSP;
            }

            /*清除缓存后的操作*/
            protected void handleCleanResult(Boolean needUpdateLocalSP) {
                // Runs after the background work is done and saves only when at least one entry
                // was removed.
                if (needUpdateLocalSP) {
                    LogManager.getLogger(TAG).log("==> update local sp for sheet_budget_status");
                    saveStatuses(); // 更新本地缓存
                }
            }

            protected void logRemovedStatus(SheetBudgetStatus... values) {
                // Only the first value is logged, which is enough because each publishProgress
                // call passes exactly one status.
                SheetBudgetStatus budgetStatus = values[0];
                LogManager.getLogger(TAG).log("==> delete sheet_budget_status from local sp :" + gson.toJson(budgetStatus));
            }

        }.execute(statusMap);

    }


    /*账本预算状态数据结构*/
    public static class BudgetStatusStore {

        /**
         * This map is the shape Gson writes and reads: uid to the list of that user's sheet
         * statuses, with at most one status per sheet, as addStatus keeps it.
         */
        private Map<Long, List<SheetBudgetStatus>> statusMap = new HashMap<>();

        public Map<Long, List<SheetBudgetStatus>> getStatusMap() {
            return statusMap;
        }


        /**
         * Finds the user's list, then returns the first status with a matching sheet id, or null
         * if the user or the sheet has no entry.
         */
        public SheetBudgetStatus findStatus(long uid, long user_sheet_id) {

            SheetBudgetStatus status = null;

            List<SheetBudgetStatus> statusList = getStatusList(uid);
            if (statusList != null) {
                for (SheetBudgetStatus eachStatus : statusList) {
                    if (eachStatus.getUser_sheet_id() == user_sheet_id) {
                        status = eachStatus;
                        break;
                    }
                }
            }

            return status;
        }

        /**
         * Walks the entries linearly and compares each Long key with the long uid by unboxing. It
         * returns null when the user has no list.
         */
        public List<SheetBudgetStatus> getStatusList(long uid) {
            List<SheetBudgetStatus> statusList = null;

            Set<Map.Entry<Long, List<SheetBudgetStatus>>> entrySet = statusMap.entrySet();
            for (Map.Entry<Long, List<SheetBudgetStatus>> entry : entrySet) {

                if (entry != null && entry.getKey() == uid) {
                    statusList = entry.getValue();
                    break;
                }
            }

            return statusList;
        }

        /*仅充当插入和更新的角色*/
        public boolean addStatus(SheetBudgetStatus status) {

            // Acts as insert or update and returns true only when the store changed. Null input
            // and an existing entry that equals the new one both return false. Example: with
            // (sheet 5, on) stored, adding (sheet 5, off) updates the entry in place and returns
            // true. Adding (sheet 5, off) again returns false.
            if (status != null) {
                long uid = status.getUid();
                List<SheetBudgetStatus> statusList = getStatusList(uid);
                if (statusList != null) {

                    boolean foundSame = false;
                    for (SheetBudgetStatus eachBudgetStatus : statusList) {

                        if (eachBudgetStatus.getUser_sheet_id() == status.getUser_sheet_id()) {

                            foundSame = true;
                            if (!eachBudgetStatus.equals(status)) {
                                eachBudgetStatus.apply(status); // 变更状态
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }

                    if (!foundSame) {
                        statusList.add(status);// 添加进去
                        return true;
                    }

                } else {
                    // First status for this uid: a new one-element list is created and placed
                    // under that uid.
                    statusList = new ArrayList<>();
                    statusList.add(status);
                    statusMap.put(uid, statusList);

                    return true;
                }
            }
            return false;
        }

    }

    /*保存数据到本地*/
    private void saveStatuses() {
        // The JSON is built while holding the lock, so it is a consistent snapshot. The preference
        // write happens after the lock is released.
        String json;
        synchronized (statusStore) {
            json = gson.toJson(statusStore);
        }
        localStore.put(SHEET_BUDGET_STATUS, json);
    }

    public boolean isBudgetOn(long user_sheet_id) {

        // A sheet with no saved status defaults to on.
        boolean is_budget_on = true;

        long uid = userManager.getUid();
        synchronized (statusStore) {
            SheetBudgetStatus sheetBudgetStatus = statusStore.findStatus(uid, user_sheet_id);
            if (sheetBudgetStatus != null) {
                is_budget_on = sheetBudgetStatus.is_budget_on();
            }
        }

        return is_budget_on;
    }

    public void setBudgetOn(long user_sheet_id, boolean is_budget_on) {

        boolean updated;
        synchronized (statusStore) {
            // The status is always keyed by the session's current uid, not by a caller-supplied
            // user.
            updated = statusStore.addStatus(new SheetBudgetStatus(user_sheet_id, userManager.getUid(), is_budget_on));
        }
        // Persists only when addStatus reports a change, so setting the same value again does not
        // write to the preference.
        if (updated) {
            saveStatuses();
        }
    }


}
