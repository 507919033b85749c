/*
 * Saves, updates or deletes one bill locally according to an action code and posts events so other
 * screens and home cards refresh. When the session has a signed-in user and no screen lock, it
 * then gathers the sheet's unsynced bills and catalogs and starts a SyncTask. run dispatches on
 * the action, the helpers update preference counters and build event payloads, and finishTask
 * reports to the callback. setCallback must be called before run, and for syncing the callback
 * must also be a Context.
 */
package com.selravo.wjz.common.task;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.event.data.UserBillRecord;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存账单
 */
public class BillRecordTask implements Task {
    private final String tag = "TaskBillEvent";

    private UserBillDb bill;
    private int action;
    private TaskCallback<Task> listener;

    /**
     * action selects the work: -2 deletes, -1 updates, -3 skips the DAO and only does the
     * bookkeeping, -4 stores a repayment child plus the bill, and any other value saves a new
     * bill.
     */
    public BillRecordTask(UserBillDb bill, int action) {
        this.bill = bill;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == -2) {
            deleteBill();
        } else {
            // A null bill returns before finishTask, so the callback is never told.
            if (bill == null) {
                return;
            }
            // The id is read before the DAO call and written back afterwards, so the events carry
            // this id whatever the DAO does to the object.
            long backUpId = bill.getId();
            // An infinite exchange rate is stored as 1.
            if (bill.getExchange() == Double.POSITIVE_INFINITY) {
                bill.setExchange(1d);
            }
            switch (action) {
                default:
                    BillDao.getInstance().saveBill(bill);
                    finishRecord(backUpId);
                    CardEventHelper.getInstance().postEvent(1002, new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
                    break;
                case -1:
                    BillDao.getInstance().updateBill(bill);
                    bill.setId(backUpId);
                    postEvent(6);
                    CardEventHelper.getInstance().postEvent(1001, new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
                    break;
                case -3:
                    finishRecord(backUpId);
                    CardEventHelper.getInstance().postEvent(1002, new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
                    break;
                case -4:
                    // The child copies its fields from the bill, its id is linked on the bill and
                    // it is restored after saving, the same pattern as backUpId.
                    UserSheetChildDb child = new UserSheetChildDb().assignment(bill);
                    long id = child.getId();
                    bill.setUser_sheet_child_id(child.getId());
                    UserSheetChildRepository.getInstance().save(child);
                    child.setId(id);
                    BillDao.getInstance().saveBill(bill);
                    BorrowingBillClass borrowingBillClass = toBorrowingBill(child);
                    EventBus.getDefault().post(new EventMessage(5, borrowingBillClass));
                    updateLastBillTime();
                    break;
            }
        }
        // Deletions fall through to this point as well, so removing a bill also syncs its sheet.
        if (!shouldSyncBills()) {
            //不满足同步条件时只在本地保存，不进行同步
            finishTask();
            return;
        }
        if (action == -4) {
            //还账账单不进行同步
            finishTask();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Base timestamp for the sync: the members' updated time when the sheet has pending
        // shares, otherwise the bill DAO's updated time.
        if (UserSheetShareManager.getInstance().countPendingBySheetId(bill.getUser_sheet_id()) > 0) {
            map.put("user_bill_max_updated", UserMemberStore.getInstance().getUpdatedTime(bill.getUser_sheet_id()));            //必须使用群最大更新时间
        } else {
            map.put("user_bill_max_updated", BillDao.getInstance().getUpdatedTime(bill.getUser_sheet_id()));
        }

        attachSyncData(map);
        finishTask();
    }

    /**
     * Sync needs a positive user id and no screen lock.
     */
    private boolean shouldSyncBills() {
        return UserSession.getInstance().getUid() > 0
                && !UserSession.getInstance().isLockScreen();
    }

    /**
     * Shared tail of the save and -3 cases: restores the id, stamps last_bill_time, bumps the
     * counters and posts event 4 with the bill as payload.
     */
    private void finishRecord(long id) {
        bill.setId(id);
        updateLastBillTime();
        countRecord();
        postEvent(4);
    }

    private BorrowingBillClass toBorrowingBill(UserSheetChildDb child) {
        BorrowingBillClass ub = new BorrowingBillClass();
        ub.setId(child.getId());
        ub.setBg_image(child.getBg_image());
        ub.setCreated(child.getCreated());
        ub.setMemberName(child.getName());

        return ub;
    }


    private void postEvent(int message) {
        EventBus.getDefault().post(new EventMessage(message, buildResponse()));
    }

    private RespBillAdd buildResponse() {
        RespBillAdd resp = new RespBillAdd();
        UserBill ub = new UserBill().assignment(bill);
        resp.setData(ub);
        return resp;
    }

    private void attachSyncData(HashMap<String, Object> map) {
        List<UserBillDb> list = BillDao.getInstance().getUnsyncedBills(bill.getUser_sheet_id());
        if (list != null) {
            if (list.size() > 0) {
                map.put("user_bill_list", toHpBills(list));
                map.put("user_sheet_id", bill.getUser_sheet_id());
            }
        }
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogCache.getInstance().getPendingSyncBySheet(bill.getUser_sheet_id());
        if (catalogs != null) {
            if (catalogs.size() > 0) {
                map.put("user_sheet_catalog_list", catalogs);
            }
        }
        // The timestamp entry is always present, so more than one entry means bills or catalogs
        // were added; user_sheet_id goes in only together with bills, and the Context cast needs
        // the callback to be one.
        if (map.size() > 1) {
            //只有进行了数据更改，才发起同步数据的请求
            ActivityNavigator.startTask((Context) listener, new SyncTask(map, 0));
        }
    }

    private List<HpUserBill> toHpBills(List<UserBillDb> bills) {
        List<HpUserBill> list = new ArrayList<>();
        for (UserBillDb bill : bills) {
            HpUserBill hpUserBill = new HpUserBill().assignment(bill);
            // Only bills with syncstatus 0 or 1 get their sound and picture files attached; the
            // others are sent without files.
            if (hpUserBill.getSyncstatus() == 0 || hpUserBill.getSyncstatus() == 1) {
                hpUserBill.setSoundfile(getSoundFile(hpUserBill.getSound()));
                hpUserBill.setPicfile(getPicFiles(hpUserBill.getPic()));
            }
            list.add(hpUserBill);
        }
        return list;
    }

    private File getSoundFile(String sound) {
        if (StringUtil.isNotEmpty(sound)) {
            if (sound.startsWith("file://")) {
                sound = sound.replace("file://", "");
            }
            File file = new File(sound);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    private List<File> getPicFiles(String pic) {
        List<File> list = null;
        if (StringUtil.isNotEmpty(pic)) {
            list = new ArrayList<>();
            String[] pics = pic.split(",");
            for (String s : pics) {
                File file = getSoundFile(s);
                if (file != null) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * Removes the bill's sound file, then the row, then posts event 17 with the id and card event
     * 1000; run goes on to the sync step afterwards.
     */
    private void deleteBill() {
        //删除音频文件
        if (StringUtil.isNotEmpty(bill.getSound())) {
            String soundPath = ImageUrlHelper.getInstance().getSoundPath(bill.getSound());
            FileUtils.getInstance().deleteFile(soundPath);
        }
        BillDao.getInstance().deleteBill(bill.getId());
        EventBus.getDefault().post(new EventMessage(17, bill.getId()));
        CardEventHelper.getInstance().postEvent(1000, new UserBillRecord(bill.getUser_sheet_id(), bill.getId()));
    }

    /**
     * Increments record_count and posts event 20 only when the count reaches 1, 3, 6 or 8.
     * record_count_hand counts consecutive bills with way 0 and resets on any other way, e.g. ways
     * 0, 0, 1 leave it at 0.
     */
    private synchronized void countRecord() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
        int count = preferenceHelper.get("record_count", 0);
        count++;
        preferenceHelper.put("record_count", count);
        switch (count) {
            case 1:
                EventBus.getDefault().post(new EventMessage(20, count));
                break;
            case 3:
                EventBus.getDefault().post(new EventMessage(20, count));
                break;
            case 6:
                EventBus.getDefault().post(new EventMessage(20, count));
                break;
            case 8:
                EventBus.getDefault().post(new EventMessage(20, count));
                break;
        }

        if (bill.getWay() == 0) {
            int count_hand = preferenceHelper.get("record_count_hand", 0);
            count_hand++;
            preferenceHelper.put("record_count_hand", count_hand);
        } else {
            preferenceHelper.put("record_count_hand", 0);
        }
    }

    private void updateLastBillTime() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
        preferenceHelper.put("last_bill_time", System.currentTimeMillis());
    }

    private void finishTask() {

        listener.finish(this);
    }

    @Override
    public void setCallback(TaskCallback<Task> listener) {
        this.listener = listener;
    }
}
