/*
 * Runs one sync pass between the device and the server. It builds a request of last-update
 * timestamps and local rows not yet uploaded, sends it, writes the returned rows into the local
 * greenDAO tables and pushes the changes to the UI. Control moves through chained AsyncTasks:
 * syncSheet builds the parameters off the main thread and sends the request, and syncAll saves the
 * response off the main thread. Then, on the main thread, syncAll updates in-memory state and
 * calls nextSyncStep. nextSyncStep walks sheetIds by retryIndex, either starting the next sheet
 * or, once the list runs out, sending the collected sheet changes and reporting the end through
 * PresenterController, EventBus and the task callback. sheetIds, retryIndex, needRetry, failCount
 * and the pending sheet lists are shared by every step of a run.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.CatalogCache;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.bill.query.SheetCatalogCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserPayChannelCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.event.data.SheetSyncRecord;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.model.HpExchangeRate;
import com.selravo.wjz.model.api.HpCatelog;
import com.selravo.wjz.model.api.HpCountryExchange;
import com.selravo.wjz.model.api.HpSheetCatelog;
import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.api.HpTheme;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.HpUserBillBudget;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.picker.PhotoFileUtils;
import com.selravo.wjz.service.ExceptionBillService;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步数据的任务，同步方式见 TASK_TYPE_* 常量
 */

public class SyncTask implements Task {

    /**
     * TASK_TYPE_SYNC_ALL has no case of its own in run() and goes through the default branch, as
     * does any value not listed here. It and TASK_TYPE_SYNC_CURRENY are the only types whose
     * requests carry the update times of the shared tables; the currency type sends only the two
     * currency ones.
     */
    public final static int TASK_TYPE_SYNC_ALL = 0;
    public final static int TASK_TYPE_SYNC_ABOUT_USER = 1;
    public final static int TASK_TYPE_SYNC_DATA_BY_SELF = 2;
    public final static int TASK_TYPE_SYNC_BY_MAP = 3;
    public final static int TASK_TYPE_SYNC_CURRENY = 4;

    private final String TAG = "TaskSynEvent";

    /**
     * 0，同步所有数据 1，只同步与用户相关属性数据 2，同步自己的数据 3，同步指定参数的数据 4，同步币种数据
     */
    private int syncType;
    /**
     * Origin code given by the caller and forwarded to notifySyncResult; the value 8 together with
     * TASK_TYPE_SYNC_ABOUT_USER makes the run show a result toast at the end.
     */
    private int source;

    /**
     * Sheets to sync in order, walked by retryIndex. Most constructors leave it null, and then the
     * run ends after the first request. TASK_TYPE_SYNC_ABOUT_USER replaces it with a list built
     * from the user's own sheets.
     */
    private List<Long> sheetIds;
    /**
     * Request body sent as is for TASK_TYPE_SYNC_BY_MAP; its user_sheet_id entry, when it is a
     * Long, names the sheet the response belongs to.
     */
    private HashMap<String, Object> syncParams;

    /**
     * A sync over all the user's sheets sets this to true and any failed step to false. If it is
     * still true when a walked sheetIds list runs out, ExceptionBillService is started once.
     */
    private boolean needRetry; //是否是修复同步的异常
    /**
     * Set at the start of run(); notifySyncFinished logs the time elapsed since then.
     */
    private long startTime;

    /**
     * Position in sheetIds of the sheet being synced. The value -1 means no request has been built
     * yet, which makes loadParams send the full parameter set only on the first request of a
     * list-walking run. nextSyncStep increments it after every request, whether it succeeded or
     * failed.
     */
    private int retryIndex = -1;

    /**
     * Only saveSheets writes this, when a response arrives while no sheet is current and the first
     * returned sheet is adopted.
     */
    private UserSheetDb currentSheet;

    /**
     * Counts failed requests over the whole run; showSyncToast picks its message from it.
     */
    private AtomicInteger failCount = new AtomicInteger(0);

    /**
     * Sheets the server reports as deleted, gathered over every sheet synced in this run and sent
     * to the UI in one batch by nextSyncStep at the end. getPendingDeleteSheets creates it on
     * first use.
     */
    private List<UserSheetDb> pendingDeleteSheets;
    /**
     * Copies of server sheets that already existed locally, gathered the same way and sent to the
     * UI with code 5 when the run ends.
     */
    private List<UserSheetDb> pendingUpdateSheets;

    /**
     * Delegates with no sheet list and source 0.
     */
    public SyncTask(int syncType) {
        this(syncType, null);
    }

    public SyncTask(int syncType, List<Long> sheetId) {
        this(syncType, sheetId, 0);
    }

    public SyncTask(int type, int source) {
        this(type, null, source);
    }

    /**
     * Every constructor except the map one ends here; the list is stored by reference.
     */
    public SyncTask(int syncType, List<Long> sheetId, int source) {
        this.syncType = syncType;
        this.sheetIds = sheetId;
        this.source = source;
        LogManager.getLogger(TAG).log("==> start sync task with type:" + this.syncType);
    }

    /**
     * Forces TASK_TYPE_SYNC_BY_MAP and leaves sheetIds null, so the run stops after this one
     * request and never starts ExceptionBillService.
     */
    public SyncTask(HashMap<String, Object> params, int source) {
        this.syncParams = params;
        this.syncType = TASK_TYPE_SYNC_BY_MAP;
        this.source = source;
        LogManager.getLogger(TAG).log("==> start sync task with type:" + this.syncType);
    }

    /**
     * Returns this so it can be chained onto a constructor. run() forces it true for
     * TASK_TYPE_SYNC_ABOUT_USER, and any failed request clears it again.
     */
    public SyncTask setNeedRetry(boolean retry) {
        this.needRetry = retry;
        return this;
    }

    public int getSyncType() {
        return syncType;
    }

    /**
     * 启动同步任务开关同步数据
     */
    @Override
    public void run() {
        // The changing flag stays set until onSyncSuccess clears it at the end of the run, and
        // that end is reached after failures too.
        startTime = System.currentTimeMillis();
        PresenterController.getInstance().setChanging(true);
        switch (syncType) {
            default:
                // TASK_TYPE_SYNC_ALL lands here. It syncs the sheet that is current at start, and
                // sheetIds stays null unless a list was passed to the constructor.
                syncSheet(PresenterController.getInstance().getCurrentSheetId());
                break;
            case TASK_TYPE_SYNC_ABOUT_USER:
                // Set before the list is built so that running off its end starts
                // ExceptionBillService, unless a request fails first.
                setNeedRetry(true);
                fetchSheetIds();
                break;
            case TASK_TYPE_SYNC_DATA_BY_SELF:
                // Needs a non-empty sheetIds from the constructor; nextSyncStep syncs the later
                // entries.
                syncSheet(sheetIds.get(0));
                break;
            case TASK_TYPE_SYNC_BY_MAP:
                // Sheet id 0 is passed because the body comes from syncParams; sendSync reads the
                // sheet id from its user_sheet_id entry.
                syncSheet(0);
                break;
            case TASK_TYPE_SYNC_CURRENY:
                // Sheet id 0 goes to buildSyncParams, so the per-sheet timestamps are read for
                // sheet 0, and current_currency falls back to CNY unless a sheet with id 0 exists.
                syncSheet(0);
                break;
        }
    }

    /**
     * 获取当前用户的所有账本列表
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchSheetIds() {
        // Reads the user's sheets off the main thread, then starts the first sheet's sync from
        // onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                fetchIds(params);
                return null;
            }

            protected Void fetchIds(Void... params) {
                List<UserSheetDb> userSheetDbList = UserSheetRepository.getInstance().listSheetsForUser(UserSession.getInstance().getUid());

                // Every sheet except the current one goes in first and the current sheet is
                // appended, so it is synced last. Example: sheets 5, 7 and 9 with 7 current give
                // sheetIds [5, 9, 7].
                sheetIds = new ArrayList<Long>();
                if (userSheetDbList.size() > 0) {
                    for (UserSheetDb sheetDb : userSheetDbList) {
                        if (sheetDb.getId() != PresenterController.getInstance().getCurrentSheetId()) {
                            sheetIds.add(sheetDb.getId());
                        }
                    }
                }
                // Added even when the user has no sheets, so the list always holds at least the
                // current id, which may be 0.
                sheetIds.add(PresenterController.getInstance().getCurrentSheetId());
                return null;
            }

            @Override
            protected void onPostExecute(Void obj) {
                onIdsFetched(obj);
            }

            protected void onIdsFetched(Void obj) {
                // The list always has an entry here, so this starts the first sync; nextSyncStep
                // then continues from index 1.
                if (sheetIds != null && sheetIds.size() > 0) {
                    syncSheet(sheetIds.get(0));
                }
            }
        }.execute();
    }

    /**
     * 同步所有属性数据
     */
    @SuppressLint("StaticFieldLeak")
    private void syncSheet(final long sheetId) {
        // Two stages: doInBackground builds the parameter map, which reads several tables, and
        // onPostExecute issues the HTTP request. Its callback either saves the response or counts
        // a failure and moves on.
        new AsyncTask<Long, Void, HashMap<String, Object>>() {
            @Override
            protected HashMap<String, Object> doInBackground(Long... params) {
                return loadParams(params);
            }

            protected HashMap<String, Object> loadParams(Long... params) {
                HashMap<String, Object> parMap = null;
                // Choice of builder: the map type sends syncParams untouched and the currency type
                // always sends the full set. Other types send the full set only on the run's first
                // request (retryIndex -1) and the lighter per-sheet set after that.
                if (syncType == TASK_TYPE_SYNC_BY_MAP) {
                    parMap = syncParams;
                } else if (syncType == TASK_TYPE_SYNC_CURRENY) {
                    parMap = buildSyncParams(params[0]);
                } else {
                    if (retryIndex == -1) {
                        // Moving retryIndex to 0 here makes nextSyncStep continue with
                        // sheetIds[1]. TASK_TYPE_SYNC_ALL leaves it at -1, so its next step looks
                        // at sheetIds[0].
                        if (syncType != TASK_TYPE_SYNC_ALL)
                            retryIndex = 0;
                        parMap = buildSyncParams(params[0]);
                    } else {
                        parMap = buildLocalParams(params[0]);
                    }
                }
                return parMap;
            }

            @Override
            protected void onPostExecute(final HashMap<String, Object> params) {
                sendSync(params);
            }

            protected void sendSync(final HashMap<String, Object> params) {
                //按参数同步时使用参数中的账本id
                long sheetid = sheetId;
                // Only the map type reads the id from the body; a user_sheet_id that is not a Long
                // is ignored and sheet 0 is kept.
                if (params != null && syncType == TASK_TYPE_SYNC_BY_MAP) {
                    Object o = params.get("user_sheet_id");
                    if (o != null && o instanceof Long) {
                        sheetid = (long) o;
                    }
                }
                final long finalSheetid = sheetid;
                // The task's hashCode goes with the request, and notifySyncFinished posts the same
                // value at the end of the run.
                ApiRequests.syncAll(params, new ApiRequest<RespTBase<RespSyncData>>() {
                    @Override
                    public void finish(RespTBase<RespSyncData> response) {
                        if (response != null) {
                            // Status 0000 is the only success value. Any other status, or a null
                            // response, goes to handleSyncFailure, which still advances to the
                            // next sheet.
                            if ("0000".equals(response.getStatus())) {
                                // Cleared before the response is saved, so later isSwitching reads
                                // return false until something sets the flag again.
                                PresenterController.getInstance().setSwitching(false);
                                syncAll(response, finalSheetid);
                            } else {
                                handleSyncFailure(response);
                            }
                        } else {
                            handleSyncFailure(response);
                        }
                    }
                }, SyncTask.this.hashCode());
            }

        }.execute(sheetId);
    }

    /**
     * A failure does not stop the walk. It counts the failure, cancels the pending
     * ExceptionBillService start, and passes the failing, possibly null, response to nextSyncStep,
     * which may report it through onSyncSuccess.
     */
    private void handleSyncFailure(RespTBase<RespSyncData> response) {
        incrementFailCount();
        needRetry = false;
        nextSyncStep(response);
    }

    private void incrementFailCount() {
        failCount.incrementAndGet();
    }

    private int getFailCount() {
        return failCount.get();
    }

    /**
     * 来源为8的用户数据同步结束后提示同步结果
     */
    private void showSyncToast() {
        // Only a TASK_TYPE_SYNC_ABOUT_USER run from source 8 shows a toast; a single failed sheet
        // out of many is enough to show the failure text.
        if (syncType == SyncTask.TASK_TYPE_SYNC_ABOUT_USER && source == 8) {
            if (getFailCount() == 0) {
                ToastManager.getInstance().showCenter(MyApplication.getAppContext().getString(R.string.synchronization_success));
            } else {
                ToastManager.getInstance().showCenter(MyApplication.getAppContext().getString(R.string.synchronization_fail_retry));
            }
        }
    }

    /**
     * Called at the end of every run, failed requests included. It releases the changing flag set
     * in run(), hands the last response to PresenterController, then fires the finish events and
     * the toast.
     */
    private void onSyncSuccess(RespTBase<RespSyncData> response) {
        PresenterController.getInstance().setChanging(false);
        PresenterController.getInstance().notifySyncResult(response, source, syncType);
        notifySyncFinished();
        showSyncToast();
    }

    /**
     * 构建本地必须参数
     * 这个参数每次都不一定都要传递过去
     */
    private HashMap<String, Object> buildLocalParams(long userSheetId) {
        // Collects the per-sheet part of the request: max-updated timestamps for the rows the
        // device already holds, plus local rows still waiting to upload. Budget, bill, share and
        // tag timestamps and the budget uploads go only with a signed-in uid; a guest sends
        // guest=1 instead.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        //有uid的时候才同步账本资产信息
        if (UserSession.getInstance().getUid() > 0) {
            parMap.put("wjz_user_budget_max_updated", UserBudgetStore.getInstance().getUpdatedTime(userSheetId));
            parMap.put("user_bill_max_updated", BillDao.getInstance().getUpdatedTime(userSheetId));
            parMap.put("user_sheet_share_max_updated", UserSheetShareManager.getInstance().getUpdatedTime(userSheetId));
            parMap.put("user_sheet_catalog_max_updated", UserSheetCatalogCache.getInstance().getUpdatedTime(userSheetId));
            //同步数据到服务器
            List<UserBudgetDb> budgetDbList = UserBudgetStore.getInstance().listUnsynced(userSheetId);

            if (budgetDbList != null && budgetDbList.size() > 0) {
                parMap.put("wjz_user_budget_list", budgetDbList);
            }
        } else {
            parMap.put("guest", 1);
        }

        parMap.put("user_pay_channel_max_updated", UserPayChannelCache.getInstance().getLastUpdated());
        parMap.put("user_member_max_updated", UserMemberStore.getInstance().getUpdatedTime(userSheetId));

        // user_sheet_id and current_currency are sent for guests too; a sheet not found locally
        // reports CNY.
        parMap.put("user_sheet_id", userSheetId);
        UserSheetDb userSheetDb = UserSheetRepository.getInstance().findById(userSheetId);
        String currentCurrency = userSheetDb != null ? userSheetDb.getCurrency() : "CNY";
        parMap.put("current_currency", currentCurrency);
        //同步tag相关数据
        List<UserSheetCatalogDb> pendingTags = UserSheetCatalogCache.getInstance().getPendingSyncBySheet(userSheetId);
        if (pendingTags != null && pendingTags.size() > 0) {
            parMap.put("user_sheet_catalog_list", pendingTags);
        }

        //同步成员数据到服务器
        List<UserMemberDb> memberDbList = UserMemberStore.getInstance().listUnsyncedMembers(userSheetId);
        if (memberDbList != null && memberDbList.size() > 0) {
            parMap.put("user_member_list", memberDbList);
        }

        // Bills are converted to HpUserBill so their local sound and picture files can go with
        // them; see convertBills.
        List<UserBillDb> billDbList = BillDao.getInstance().getUnsyncedBills(userSheetId);
        if (billDbList != null && billDbList.size() > 0) {
            parMap.put("user_bill_list", convertBills(billDbList));
        }

        //同步账本子表数据到服务器
        parMap.put("user_sheet_child_max_updated", UserSheetChildRepository.getInstance().getUpdatedTime(userSheetId));
        List<UserSheetChildDb> userSheetChildDbList = UserSheetChildRepository.getInstance().listPendingSync(userSheetId);
        if (userSheetChildDbList != null && userSheetChildDbList.size() > 0) {
            parMap.put("user_sheet_child_list", convertSheetChildren(userSheetChildDbList));
        }
        return parMap;
    }

    /**
     * 构建网络同步时需要的参数
     * 首次发送同步请求或同步币种时调用
     */
    private HashMap<String, Object> buildSyncParams(long userSheetId) {
        // Starts from the per-sheet map and adds table-wide entries. None of the keys added here
        // match the per-sheet ones, so nothing is overwritten.
        HashMap<String, Object> parMap = buildLocalParams(userSheetId);

        // Only TASK_TYPE_SYNC_ALL asks for the shared reference tables, and the currency type asks
        // for just the two currency tables; other types leave these keys out.
        if (syncType == TASK_TYPE_SYNC_ALL) {
            parMap.put("catelog_max_updated", CatalogCache.getInstance().getLastUpdated());
            parMap.put("sheet_templete_max_updated", SheetTempleteCache.getInstance().getLastUpdated());
            parMap.put("sheet_catalog_max_updated",SheetCatalogCache.getInstance().getLastUpdated());
            parMap.put("theme_max_updated", ThemeCache.getInstance().getLastUpdated());
            parMap.put("country_exchange_max_updated", CountryExchangeCache.getInstance().getLastUpdated());
            parMap.put("exchange_rate_max_updated", ExchangeRateCache.getInstance().getLastUpdated());
        } else if (syncType == TASK_TYPE_SYNC_CURRENY) {
            parMap.put("country_exchange_max_updated", CountryExchangeCache.getInstance().getLastUpdated());
            parMap.put("exchange_rate_max_updated", ExchangeRateCache.getInstance().getLastUpdated());
        }

        //同步数据到服务器
        List<UserPayChannelDb> userPayChannelDbList = UserPayChannelCache.getInstance().getPendingSync();
        if (userPayChannelDbList != null && userPayChannelDbList.size() > 0) {
            parMap.put("user_pay_channel_list", userPayChannelDbList);
        }

        //有uid的时候才同步账本相关信息
        if (UserSession.getInstance().getUid() > 0) {
            // During a sheet switch under TASK_TYPE_SYNC_ALL, a user with any share rows sends 0
            // in place of the latest local sheet update time; in every other case the latest local
            // time is sent.
            if (syncType == TASK_TYPE_SYNC_ALL && PresenterController.getInstance().isSwitching()) {
                if (UserSheetShareManager.getInstance().countByUid(UserSession.getInstance().getUid()) > 0) {
                    parMap.put("user_sheet_max_updated", 0);
                } else {
                    parMap.put("user_sheet_max_updated", UserSheetRepository.getInstance().getLatestUpdated());
                }
            } else {
                parMap.put("user_sheet_max_updated", UserSheetRepository.getInstance().getLatestUpdated());//获取账本的最后更新时间
            }
        }

        //同步账本到服务器
        List<UserSheetDb> userSheetDbList = UserSheetRepository.getInstance().listPendingSync();
        if (userSheetDbList != null && userSheetDbList.size() > 0) {
            parMap.put("user_sheet_list", userSheetDbList);
        }
        return parMap;
    }

    /**
     * Every child row is sent, deleted ones too. Only rows with status above -1 get their
     * background image attached, and only if that file still exists locally.
     */
    private List<HpUserSheetChild> convertSheetChildren(List<UserSheetChildDb> childDbs) {
        List<HpUserSheetChild> childList = new ArrayList<>();
        HpUserSheetChild model = null;
        for (UserSheetChildDb item : childDbs) {
            model = new HpUserSheetChild().assignment(item);
            //将删除账本排除在外
            if (model.getStatus() > -1) {
                model.setbg_imagefile(toLocalFile(model.getBg_image()));
            }
            childList.add(model);
        }
        return childList;
    }

    /**
     * Only bills with sync status 0 or 1 get their sound and picture files attached; the others
     * are sent as plain rows.
     */
    private List<HpUserBill> convertBills(List<UserBillDb> bills) {
        List<HpUserBill> billList = new ArrayList<>();
        HpUserBill model = null;
        for (UserBillDb item : bills) {
            model = new HpUserBill().assignment(item);
            if (model.getSyncstatus() == 0 || model.getSyncstatus() == 1) {
                model.setSoundfile(toLocalFile(model.getSound()));
                model.setPicfile(splitPicFiles(model.getPic()));
            }
            billList.add(model);
        }
        return billList;
    }

    private List<File> splitPicFiles(String pic) {
        List<File> picFiles = null;
        if (!TextUtils.isEmpty(pic)) {
            picFiles = new ArrayList<>();
            String[] fileValues = pic.split(",");
            for (String filePath : fileValues) {
                picFiles.add(toLocalFile(filePath));
            }
        }
        return picFiles;
    }

    private File toLocalFile(String filePath) {
        if (StringUtil.isNotEmpty(filePath)) {
            if (filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
            File localFile = new File(filePath);
            if (localFile.exists()) {
                return localFile;
            }
        }
        return null;
    }

    /**
     * 保存所有同步返回数据 通知界面刷新
     */
    @SuppressLint("StaticFieldLeak")
    private void syncAll(final RespTBase<RespSyncData> newResponse, final long sheetId) {
        //异步保存数据
        new AsyncTask<RespSyncData, Void, RespSyncData>() {
            // Database writes run in doInBackground, and in-memory state and UI notices follow in
            // onPostExecute, which then drives the next sheet. Both stages finish before
            // nextSyncStep runs, so sheets are synced one after another.
            @Override
            protected RespSyncData doInBackground(RespSyncData... params) {
                return syncData(params);
            }

            @Override
            protected void onPostExecute(RespSyncData result) {
                onSyncDone(result);
            }

            protected RespSyncData syncData(RespSyncData... params) {
                try {
                    // Stored before any save, so it is kept even if a save below throws.
                    AlertCache.putLastSyncTime("/sync/sync_all", sheetId, DateHelper.getNowMillis(true));
                    // Shared reference tables are saved first, then per-sheet rows, with bills and
                    // sheets last. An exception skips the remaining saves but is caught, so the
                    // flow still reaches onSyncDone.
                    saveCatalogs(params[0].getCatelog_list());
                    saveSheetTemplates(params[0].getSheet_templete_list());
                    saveSheetCatalogs(params[0].getSheet_catalog_list());
                    saveThemes(params[0].getTheme_list());
                    saveCountryExchanges(params[0].getCountry_exchange_list());
                    saveExchangeRates(params[0].getExchange_rate_list());
                    savePayChannels(params[0].getUser_pay_channel_list());
                    saveSheetChildren(params[0].getUser_sheet_child_list());
                    saveUserSheetShares(params[0].getUser_sheet_share_list());
                    saveBudgets(params[0].getWjz_user_budget_list());
                    //标签数据
                    saveUserSheetCatalogs(params[0].getUser_sheet_catalog_list());
                    //成员数据
                    saveMembers(params[0].getUser_member_list());
                    saveBills(params[0].getUser_bill_list());
                    // saveUserSheets also fills pendingDeleteSheets and pendingUpdateSheets, which
                    // onSyncDone and nextSyncStep read.
                    saveUserSheets(params[0].getUser_sheet_list());

                    LogManager.getLogger(TAG).log("==> current compressFile count after sync success:" + PhotoFileUtils.getCacheFileCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the greenDAO session drops its cached entity objects, so later reads
                // load the rows just written; this runs even after a failed save.
                MyApplication.getAppContext().getDaoSession().clear();
                return params[0];
            }

            protected void onSyncDone(RespSyncData data) {
                // Runs first, against every sheet deleted so far in this run, so a deleted current
                // sheet is dropped before saveSheets looks at the current sheet.
                updateCurrentSheetIfMatched();
                if (data != null) {
                    saveSheets(data.getUser_sheet_list());
                    handleSheetCatalogs(data.getUser_sheet_catalog_list(), sheetId);
                    saveSheetShares(data.getUser_sheet_share_list(), sheetId);
                }
                List<HpUserBill> billList = data != null ? data.getUser_bill_list() : null;
                if (null != billList && billList.size() > 0) {
                    // Only bill rows in the response trigger the card state refresh for this sheet
                    // and user.
                    MyApplication.getComponent().getBillManager().updateCardState(sheetId, UserSession.getInstance().getUid(), true);
                }
                //通知卡片账本已同步
                CardEventHelper.getInstance().postEvent(2000, new SheetSyncRecord(sheetId));
                //同步下一个账本
                nextSyncStep(newResponse);
            }
        }.execute(newResponse.getData());
    }

    /**
     * Increments first, so a failed request moves past its sheet just as a successful one does. A
     * non-zero id starts the next sheet and 0 ends the run, which also covers a sheet id of 0
     * inside the list. At the end, deleted sheets go out with code 3 and updated ones with code 5
     * before onSyncSuccess.
     */
    private void nextSyncStep(RespTBase<RespSyncData> response) {
        retryIndex++;
        long sheetId = getSheetIdAt(retryIndex);
        if (sheetId != 0L) {
            syncSheet(sheetId);
        } else {
            if (pendingDeleteSheets != null) {
                PresenterController.getInstance().notifySheetListChanged(pendingDeleteSheets, 3);
                // Reset after sending; getPendingDeleteSheets creates a fresh list on next use.
                pendingDeleteSheets = null;
            }

            if (pendingUpdateSheets != null) {
                PresenterController.getInstance().notifySheetListChanged(pendingUpdateSheets, 5);
            }
            onSyncSuccess(response);
        }
    }

    /**
     * Shares reach the UI only when a sheet is current and it is the sheet this response belongs
     * to; saveUserSheetShares has already stored the rows.
     */
    private void saveSheetShares(List<HpUserSheetShare> shares, long sheetId) {
        if (null == shares || shares.size() <= 0) {
            return;
        }
        if (PresenterController.getInstance().getCurrentSheetId() == 0 || sheetId != PresenterController.getInstance().getCurrentSheetId()) {
            return;
        }
        List<UserSheetShareDb> sharesDbList = new ArrayList<>();
        for (HpUserSheetShare share : shares) {
            sharesDbList.add(new UserSheetShareDb().assignment(share));
        }
        PresenterController.getInstance().notifyShareListChanged(sharesDbList);
    }

    /**
     * Checks every deletion gathered in the run, not only this response's, and stops at the first
     * match.
     */
    private void updateCurrentSheetIfMatched() {
        List<UserSheetDb> pendingDelete = getPendingDeleteSheets();
        for (UserSheetDb sheetDb : pendingDelete) {
            if (sheetDb.getId() == PresenterController.getInstance().getCurrentSheetId()) {
                PresenterController.getInstance().clearCurrentSheet();
                break;
            }
        }
    }

    /**
     * Keeps the in-memory current sheet in step with the server. If a sheet is current and the
     * response holds it, a theme change is announced with a fresh copy (code 5) before the live
     * object is overwritten, so the comparison still sees the old theme id. If no sheet is
     * current, the first returned sheet becomes current (code 6) and a card list request starts
     * for its template.
     */
    private void saveSheets(List<HpUserSheet> sheetList) {
        if (sheetList != null && sheetList.size() > 0) {
            long currentSheetId = PresenterController.getInstance().getCurrentSheetId();
            if (currentSheetId != 0) {
                HpUserSheet foundSheet = null;
                for (HpUserSheet model : sheetList) {
                    if (model.getId() == currentSheetId) {
                        foundSheet = model;
                        break;
                    }
                }

                if (foundSheet != null) {
                    //修改原始结构
                    UserSheetDb currentSheetDb = PresenterController.getInstance().getCurrentSheet();
                    if (currentSheetDb != null) {
                        if (foundSheet.getTheme_id() != currentSheetDb.getTheme_id()) {//如果有主题不同通知更新界面
                            PresenterController.getInstance().notifySheetChanged(new UserSheetDb().assignment(foundSheet), 5);
                        }
                        currentSheetDb.assignment(foundSheet);
                    }
                }
            } else {
                currentSheet = new UserSheetDb().assignment(sheetList.get(0));
                PresenterController.getInstance().notifySheetChanged(currentSheet, 6);
                CardListTask task = CardEventHelper.getInstance().createRequest(currentSheet.getSheet_templete_id(), UserSession.getInstance().getUid(), 1005);
                if (task != null) {
                    ActivityNavigator.startTask(MyApplication.getAppContext(), task);
                }
            }
        }
    }

    /**
     * Any returned tag row invalidates all of AlertCache; the rows themselves are not read here.
     */
    private void handleSheetCatalogs(List<HpUserSheetCatelog> sheetCatalogList, long sheetId) {
        if (sheetCatalogList != null && sheetCatalogList.size() > 0) {
            AlertCache.invalidate();
        }
    }

    /**
     * Returns the id at the given index, or 0 once the list is used up or absent. Running past a
     * non-null list while needRetry is still true starts ExceptionBillService and clears the flag,
     * so the service starts at most once. Example: with sheetIds [5, 9, 7], index 3 returns 0.
     */
    private long getSheetIdAt(int retryIndex) {
        long ret = 0L;
        if (sheetIds != null && sheetIds.size() > retryIndex) {
            ret = sheetIds.get(retryIndex);
        } else if (sheetIds != null && needRetry) {
            startBillService();
            needRetry = false;
        }
        return ret;
    }

    /**
     * Uses the application context, so the start does not depend on any activity.
     */
    private void startBillService() {
        Intent intent = new Intent(MyApplication.getAppContext(), ExceptionBillService.class);
        MyApplication.getAppContext().startService(intent);
    }

    /**
     * This and the next four saves follow one pattern: each server model is converted with
     * assignment and the whole list goes to the cache's insertAll. A null list is skipped; an
     * empty one still reaches insertAll.
     */
    private void saveCatalogs(List<HpCatelog> catelogs) {
        if (catelogs == null)
            return;
        List<CatalogDb> catalogDbs = new ArrayList<>();
        for (HpCatelog model : catelogs) {
            catalogDbs.add(new CatalogDb().assignment(model));
        }
        CatalogCache.getInstance().insertAll(catalogDbs);
    }

    private void saveSheetTemplates(List<HpSheetTemplete> sheetTempleteDbs) {
        if (sheetTempleteDbs == null)
            return;
        List<SheetTempleteDb> sheetTempletes = new ArrayList<>();
        for (HpSheetTemplete model : sheetTempleteDbs) {
            sheetTempletes.add(new SheetTempleteDb().assignment(model));
        }
        SheetTempleteCache.getInstance().insertAll(sheetTempletes);
    }

    private void saveSheetCatalogs(List<HpSheetCatelog> sheetCatalogDbs) {
        if (sheetCatalogDbs == null)
            return;
        List<SheetCatalogDb> sheetCatalogs = new ArrayList<>();
        for (HpSheetCatelog model : sheetCatalogDbs) {
            sheetCatalogs.add(new SheetCatalogDb().assignment(model));
        }
        SheetCatalogCache.getInstance().insertAll(sheetCatalogs);
    }

    private void saveThemes(List<HpTheme> themes) {
        if (themes == null)
            return;
        List<ThemeDb> themeDbs = new ArrayList<>();
        for (HpTheme model : themes) {
            themeDbs.add(new ThemeDb().assignment(model));
        }
        ThemeCache.getInstance().insertAll(themeDbs);
    }

    private void saveCountryExchanges(List<HpCountryExchange> countryExchangeDbs) {
        if (countryExchangeDbs == null)
            return;
        List<CountryExchangeDb> countryExchanges = new ArrayList<>();
        for (HpCountryExchange model : countryExchangeDbs) {
            countryExchanges.add(new CountryExchangeDb().assignment(model));
        }
        CountryExchangeCache.getInstance().insertAll(countryExchanges);
    }

    /**
     * Exchange rates are written with raw SQL inside one transaction, not through the DAO. Each
     * row is looked up by id to choose insert or update; a failing statement is logged and
     * skipped, and the rest are still committed. Unlike the other reference saves, an empty list
     * returns early.
     */
    private void saveExchangeRates(List<HpExchangeRate> exchangeRateDbs) {
        if (exchangeRateDbs == null || exchangeRateDbs.size() <= 0)
            return;
        org.greenrobot.greendao.database.Database database = ExchangeRateCache.getInstance().getDao().getDatabase();
        database.beginTransaction();
        try {
            for (HpExchangeRate model : exchangeRateDbs) {
                String sql = null;
                //判断行号是否存在
                if (ExchangeRateCache.getInstance().getById(model.getId()) == null) { //insert
                    sql = buildInsertRateSql(model);
                } else { //update
                    sql = buildUpdateRateSql(model);
                }

                LogManager.getLogger(TAG).log("==> execute exchange_rate sql:" + sql);

                if (!TextUtils.isEmpty(sql)) {
                    try {
                        database.execSQL(sql);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached even when single statements failed, because those exceptions are caught
            // inside the loop.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // whole batch is rolled back.
            database.endTransaction();
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
     * 0.1000000000000000055511151231257827021181583404541015625. A null rate throws on unboxing
     * while the SQL is built, outside the per-statement catch, which ends the loop and rolls the
     * transaction back.
     */
    private String formatDecimal(Double numd) {
        BigDecimal decimal = new BigDecimal(numd);
        return decimal.toString();
    }

    //转义SQL字符串中的单引号
    private String escapeSql(String value) {
        // Doubles single quotes so that it's becomes it''s inside the quoted SQL literal; null is
        // returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Positional insert: the values are written in the order id, from_currency, to_currency,
     * exchange, status, updated, which has to match the exchange_rate table's column order.
     */
    private String buildInsertRateSql(HpExchangeRate model) {
        String sql = null;
        if (model != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("insert into ").append("\"exchange_rate\" ")
                    .append("values ").append("(")
                    .append(model.getId()).append(",")
                    .append("'").append(escapeSql(model.getFrom_currency())).append("'").append(",")
                    .append("'").append(escapeSql(model.getTo_currency())).append("'").append(",")
                    .append(formatDecimal(model.getExchange())).append(",")
                    .append(model.getStatus()).append(",")
                    .append(model.getUpdated())
                    .append(")");
            sql = sb.toString();
        }
        return sql;
    }

    /**
     * Updates by id with named columns, so column order does not matter here. Example: id 3 from
     * USD to CNY gives update "exchange_rate" set from_currency ='USD',to_currency ='CNY',...
     * where id = 3.
     */
    private String buildUpdateRateSql(HpExchangeRate model) {
        String sql = null;
        if (model != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("\"exchange_rate\" ")
                    .append("set ").append("from_currency =").append("'").append(escapeSql(model.getFrom_currency())).append("'").append(",")
                    .append("to_currency =").append("'").append(escapeSql(model.getTo_currency())).append("'").append(",")
                    .append("exchange =").append(formatDecimal(model.getExchange())).append(",")
                    .append("updated =").append(model.getUpdated()).append(",")
                    .append("status = ").append(model.getStatus()).append(" ")
                    .append("where ").append("id = ").append(model.getId());
            sql = sb.toString();
        }
        return sql;
    }

    /**
     * Server status -1 deletes the local budget by id. Every other row is marked with sync status
     * 9 and all are saved in one batch, which may be empty.
     */
    private void saveBudgets(List<HpUserBillBudget> billBudgetDbs) {
        if (null != billBudgetDbs) {
            List<UserBudgetDb> budgets = new ArrayList<>();
            for (HpUserBillBudget model : billBudgetDbs) {
                if (model.getStatus() == -1) {    //这条数据已经被删除
                    UserBudgetStore.getInstance().deleteById(model.getId());
                } else {
                    model.setSyncstatus(9);
                    budgets.add(new UserBudgetDb().assignment(model));
                }
            }
            //存到预算列表中
            UserBudgetStore.getInstance().saveBudgets(budgets);
        }
    }

    /**
     * Merges server bills into the local table. A row with status -1 has its cached pictures
     * queued for deletion before the row is removed by id and cid. Any other row is first matched
     * on its cid used as a local id; if found, that row is moved to the server id, and if the move
     * throws, this bill is skipped.
     */
    private void saveBills(List<HpUserBill> bills) {
        if (null != bills) {
            List<UserBillDb> billList = new ArrayList<>();
            for (HpUserBill model : bills) {
                if (model.getStatus() == -1) { //这条数据已经被删除
                    //先删除这条数据的图片
                    UserBillDb tempBill = BillDao.getInstance().getBillById(model.getId());
                    if (tempBill != null) {
                        deletePicFiles(tempBill.getPic());
                    }
                    BillDao.getInstance().deleteBillById(model.getId(), model.getCid());
                } else {
                    model.setSyncstatus(9);
                    //如果本地有cid相同的账单则更新其ID
                    UserBillDb cidBill = BillDao.getInstance().getBillById(model.getCid());
                    UserBillDb idBill;

                    if (cidBill != null) {
                        try {
                            BillDao.getInstance().updateBillId(model.getId(), model.getCid());
                        } catch (Exception e) {
                            continue;
                        }
                        idBill = cidBill;
                    } else {
                        idBill = BillDao.getInstance().getBillById(model.getId());
                    }

                    // The server row wins for every field except uid and status, which are kept
                    // from the local row. The local row's old pictures are queued for deletion,
                    // and its sound file is moved to the server sound's local path.
                    UserBillDb db = new UserBillDb().assignment(model);
                    if (idBill != null) {
                        db.setUid(idBill.getUid());
                        db.setStatus(idBill.getStatus());
                        updateBillFiles(idBill, model);
                    }

                    billList.add(db);
                }
            }

            // All kept bills are saved in one call after the loop, so the deletions and id moves
            // above happen first.
            BillDao.getInstance().saveBills(billList);
        }
    }

    /**
     * Old pictures are always queued for removal; the sound is moved only when the server bill has
     * one.
     */
    private void updateBillFiles(UserBillDb idBill, HpUserBill serverBill) {
        deletePicFiles(idBill.getPic());
        //声音更换不同文件
        if (StringUtil.isNotEmpty(serverBill.getSound())) {
            moveSoundFile(idBill, serverBill.getSound());
        }
    }

    private void deletePicFiles(String picString) {
        if (TextUtils.isEmpty(picString)) return;
        String[] picPaths = picString.split(",");
        if (picPaths.length > 0) {
            for (String picPath : picPaths) {
                if (!TextUtils.isEmpty(picPath)) {
                    if (picPath.startsWith("file://")) {
                        String picFile = picPath.replace("file://", "");
                        if (PhotoFileUtils.isInCacheDir(picFile)) {//必须是缓存文件
                            MyApplication.getComponent().getDeleteFilePrefs().enqueue(picFile);
                            LogManager.getLogger(TAG).log("==> add delete file to prefs after sync success:" + picFile);
                        }
                    }
                }
            }
        }
    }

    private void uploadPicture(final String picPath, final String ossPictureKey, final int pictureType) {
        if (StringUtil.isNotEmpty(picPath)) {
            String localPath = picPath;
            if (!localPath.startsWith("file://")) {
                localPath = "file://" + localPath;
            }

            File tempFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(localPath);
            if (tempFile != null) {
                try {
                    if (tempFile.exists()) {
                        FileUtils.getInstance().deleteFile(localPath.replace("file://", ""));
                        FileInputStream inputStream = new FileInputStream(tempFile);
                        try {
                            String ossImagePath = ImageUrlUtils.getOssImageUrl(ActivityStack.getInstance().currentActivity(), ossPictureKey, pictureType);
                            AppLog.log(TAG, "服务端返回的图片地址为：" + ossImagePath);
                            AppLog.log(TAG, "合成的图片地址为：" + localPath);
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().save(ossImagePath, inputStream, null);
                        } finally {
                            // Closed in finally so the stream is released even if the save throws.
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renames the bill's old sound file to the local path derived from the server sound value.
     * Skipped when the bill has no sound, when the paths already match or when the old file is
     * gone; the outcome is only logged.
     */
    private void moveSoundFile(UserBillDb oldBill, String sound) {
        String localSoundIfExists = ImageUrlHelper.getInstance().getLocalPath(sound);
        if (StringUtil.isNotEmpty(oldBill.getSound())) {
            if (!oldBill.getSound().equals(localSoundIfExists)) {
                File oldSoundFile = new File(oldBill.getSound());
                if (oldSoundFile.exists()) {
                    boolean moved = oldSoundFile.renameTo(new File(localSoundIfExists));
                    AppLog.log(TAG, "音频文件移动" + (moved ? "成功" : "失败") + "；路径为：" + localSoundIfExists);
                }
            }
        }
    }

    /**
     * Pay channels, tags, members and shares follow one pattern: each server row is marked with
     * sync status 9 and the converted list is saved in one call; null lists are skipped.
     */
    private void savePayChannels(List<HpUserPayChannel> payChannelList) {
        if (null != payChannelList) {
            List<UserPayChannelDb> channelDbList = new ArrayList<>();
            for (HpUserPayChannel model : payChannelList) {
                model.setSyncstatus(9);
                channelDbList.add(new UserPayChannelDb().assignment(model));
            }
            UserPayChannelCache.getInstance().saveAll(channelDbList);
        }
    }

    private void saveUserSheetCatalogs(List<HpUserSheetCatelog> sheetCatelogList) {
        if (null != sheetCatelogList) {
            List<UserSheetCatalogDb> list = new ArrayList<>();
            for (HpUserSheetCatelog model : sheetCatelogList) {
                model.setSyncstatus(9);
                list.add(new UserSheetCatalogDb().assignment(model));
            }
            UserSheetCatalogCache.getInstance().replaceAll(list);
        }
    }

    private void saveMembers(List<HpUserSheetMember> members) {
        if (null != members) {
            List<UserMemberDb> userMemberDbList = new ArrayList<>();
            for (HpUserSheetMember model : members) {
                model.setSyncstatus(9);
                userMemberDbList.add(new UserMemberDb().assignment(model));
            }
            UserMemberStore.getInstance().saveMembers(userMemberDbList);
        }
    }

    /**
     * Deleted children are removed by id. For a kept child that already exists locally, the cached
     * background image is copied to the new server image (type 4) before the row is saved.
     */
    private void saveSheetChildren(List<HpUserSheetChild> sheetChildren) {
        if (sheetChildren != null) {
            List<UserSheetChildDb> dbs = new ArrayList<>();
            for (HpUserSheetChild model : sheetChildren) {
                if (model.getStatus() == -1) {//将删除的数据排除在外面
                    UserSheetChildRepository.getInstance().deleteChild(model.getId());
                } else {
                    model.setSyncstatus(9);
                    UserSheetChildDb oldChild = UserSheetChildRepository.getInstance().findById(model.getId());
                    if (oldChild != null) {
                        //更换图片地址
                        uploadPicture(oldChild.getBg_image(), model.getBg_image(), 4);
                    }
                    dbs.add(new UserSheetChildDb().assignment(model));
                }
            }
            UserSheetChildRepository.getInstance().saveAll(dbs);
        }
    }

    private void saveUserSheetShares(List<HpUserSheetShare> userSheetShares) {
        if (null != userSheetShares) {
            List<UserSheetShareDb> shareDbList = new ArrayList<>();
            for (HpUserSheetShare model : userSheetShares) {
                model.setSyncstatus(9);
                shareDbList.add(new UserSheetShareDb().assignment(model));
            }
            UserSheetShareManager.getInstance().saveAll(shareDbList);
        }
    }

    /**
     * Splits server sheets into deletions, updates of rows already present, and inserts of new
     * ones. Deletions also drop the sheet's currency strategy and are recorded for the UI. Updates
     * are recorded too, as separate copies from the ones saved.
     */
    private void saveUserSheets(List<HpUserSheet> sheets) {
        if (null != sheets) {
            List<UserSheetDb> insertSheets = new ArrayList<>();
            List<UserSheetDb> updateSheets = new ArrayList<>();

            for (HpUserSheet item : sheets) {
                if (item.getStatus() == -1) { //将删除的数据排除在外面
                    UserSheetRepository.getInstance().deleteSheet(item.getId());
                    //通知界面删除账本
                    getPendingDeleteSheets().add(new UserSheetDb().assignment(item));

                    CurrencyTacticsUtil.getInstance().removeCurrencyInfo(item.getId());
                } else {
                    item.setSyncstatus(9);
                    // Two separate objects: db goes to the database and old goes to the UI list,
                    // so changes to one do not reach the other.
                    UserSheetDb db = new UserSheetDb().assignment(item);
                    UserSheetDb old = new UserSheetDb().assignment(item);
                    UserSheetDb oldDb = UserSheetRepository.getInstance().findById(item.getId());
                    if (oldDb != null) {
                        updateSheets.add(db);
                        getPendingUpdateSheets().add(old);
                        // A changed currency rebuilds the sheet's currency strategy, but only if
                        // one already exists; the rebuild uses the template's
                        // allow_location_currentcy flag.
                        if (!oldDb.getCurrency().equals(db.getCurrency())) {//修改账本币种更新本地币种策略
                            if (CurrencyTacticsUtil.getInstance().getCurrencyInfo(item.getId()) != null) {
                                SheetTempleteDb sheetTempleteDb = SheetTempleteCache.getInstance().getById(item.getSheet_templete_id());
                                CurrencyTacticsUtil.getInstance().removeCurrencyInfo(item.getId());
                                CurrencyTacticsUtil.getInstance().updateSheetCurrency(item.getId(), item.getCurrency(), sheetTempleteDb.getAllow_location_currentcy());
                            }
                        }
                    } else {
                        insertSheets.add(db);
                    }
                }
            }
            // The strategy changes are saved once, even if no sheet changed currency.
            CurrencyTacticsUtil.getInstance().save();

            // Inserts and updates are written in batches after all deletions have run.
            if (insertSheets.size() > 0) {
                UserSheetRepository.getInstance().saveAll(insertSheets);
            }

            if (updateSheets.size() > 0) {
                UserSheetRepository.getInstance().updateAll(updateSheets);
            }
        }
    }


    /**
     * Created on first use, so the field stays null until a deletion arrives; nextSyncStep checks
     * for null to decide whether to notify.
     */
    private List<UserSheetDb> getPendingDeleteSheets() {
        if (pendingDeleteSheets == null) {
            pendingDeleteSheets = new ArrayList<>();
        }
        return pendingDeleteSheets;
    }

    /**
     * Created on first use; nextSyncStep notifies only when it is non-null.
     */
    private List<UserSheetDb> getPendingUpdateSheets() {
        if (pendingUpdateSheets == null) {
            pendingUpdateSheets = new ArrayList<UserSheetDb>();
        }
        return pendingUpdateSheets;
    }


    /**
     * Receives finish(this) once per run from notifySyncFinished; may be null.
     */
    private TaskCallback<Task> listener;

    @Override
    public void setCallback(TaskCallback<Task> listener) {
        this.listener = listener;
    }

    /**
     * Ends a run: posts EventMessage 36 carrying the same hashCode sent with the request, logs the
     * elapsed time in seconds (2500 ms gives 2.5), then calls the callback.
     */
    private void notifySyncFinished() {
        EventBus.getDefault().post(new EventMessage(36, hashCode()));
        AppLog.log(TAG, "同步已执行完毕！！！耗时：" + ((System.currentTimeMillis() - startTime) / 1000.0) + " 秒");
        if (listener != null) {
            listener.finish(this);
        }
    }
}
