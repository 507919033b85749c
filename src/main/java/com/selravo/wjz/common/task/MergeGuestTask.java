/*
 * Moves the sheets listed for uid 0, and the rows under them, to the current session uid. In an
 * AsyncTask background step, each sheet gets a unique name and is placed after the user's existing
 * sheets. The sheet and its members, children, catalogs, deleted bills and budgets then have their
 * uid set and sync status 9 changed to 1, and each batch is saved. Back on the main thread,
 * PresenterController is told about the first sheet. In auto mode a card list request also starts,
 * and the in-sync flag is cleared before the callback finishes.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserSession;

import java.util.List;

public class MergeGuestTask implements Task{


    /**
     * Only this mode value starts the card list request after merging; the no-argument constructor
     * leaves mode at 0.
     */
    public static final int CODE_MERGE_GUEST_AUTO = 1;//自动游客合并

    private TaskCallback<Task> callback;

    private int mode;


    public MergeGuestTask() {
    }

    public MergeGuestTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        startMerge();
    }

    /**
     * The database work runs in doInBackground and the follow-up in onPostExecute on the main
     * thread. setCallback must be called before run, because onSheetsSynced calls callback
     * without a null check.
     */
    private void startMerge() {
        new AsyncTask<Void, Void, List<UserSheetDb>>() {

            @Override
            protected List<UserSheetDb> doInBackground(Void... params) {
                return syncSheets(params);
            }

            @Override
            protected void onPostExecute(List<UserSheetDb> sheetDbs) {
                onSheetsSynced(sheetDbs);
            }


            protected List<UserSheetDb> syncSheets(Void... params) {
                //同步sheet
                long uid = UserSession.getInstance().getUid();
                // Read before any row is changed; this same list, with its entities updated in
                // place, is what onSheetsSynced receives.
                List<UserSheetDb> sheets = UserSheetRepository.getInstance().listSheetsForUser(0L);
                // Moved sheets are appended after the user's own sheets: with 3 existing sheets
                // and 2 moved ones, the moved sheets get sort orders 3 and 4.
                long orderIndex = UserSheetRepository.getInstance().countSheets(uid);
                for (UserSheetDb sheet : sheets) {

                    //账本名  唯一性检查
                    String newName = AppUtils.uniqueSheetName(sheet.getName(), 0);
                    // The sheet is renamed only when uniqueSheetName returns something different
                    // from the current name.
                    if (!newName.equals(sheet.getName())) {
                        sheet.setName(newName);
                    }
                    sheet.setSort_order((int) orderIndex);
                    sheet.setUid(uid);
                    // Only status 9 is changed, to 1; every other status is kept. The member,
                    // child, catalog, bill and budget loops below follow the same rule.
                    if (sheet.getSyncstatus() == 9)
                        sheet.setSyncstatus(1);
                    // The id is read before save and put back afterwards, so the lookups below and
                    // the returned list use the original id whatever save does to the entity.
                    long sheetId = sheet.getId();
                    UserSheetRepository.getInstance().save(sheet);
                    sheet.setId(sheetId);
                    //同步member
                    List<UserMemberDb> members = UserMemberStore.getInstance().listActiveMembers(sheetId);
                    for (UserMemberDb member : members) {
                        member.setUid(uid);
                        if (member.getSyncstatus() == 9)
                            member.setSyncstatus(1);
                    }
                    // Members are written in one batch after the loop rather than one by one;
                    // children, catalogs and bills follow the same pattern.
                    UserMemberStore.getInstance().updateMembers(members);
                    //同步子账本
                    List<UserSheetChildDb> childs = UserSheetChildRepository.getInstance().listActiveChildren(sheetId);
                    for (UserSheetChildDb child : childs) {
                        child.setUid(uid);
                        if (child.getSyncstatus() == 9) {
                            child.setSyncstatus(1);
                        }
                    }
                    UserSheetChildRepository.getInstance().updateAll(childs);

                    List<UserSheetCatalogDb> catalogDbs = UserSheetCatalogCache.getInstance().getBySheet(sheetId);
                    for (UserSheetCatalogDb sheetCatalogDb : catalogDbs) {
                        sheetCatalogDb.setUid(uid);
                        if (sheetCatalogDb.getSyncstatus() == 9)
                            sheetCatalogDb.setSyncstatus(1);
                    }
                    UserSheetCatalogCache.getInstance().upsertAll(catalogDbs);


                    //同步已删除的账单
                    List<UserBillDb> deletedBills = BillDao.getInstance().getDeletedBills(sheetId);
                    for (UserBillDb deleteBill : deletedBills) {
                        deleteBill.setUid(uid);
                        if (deleteBill.getSyncstatus() == 9)
                            deleteBill.setSyncstatus(1);
                    }
                    BillDao.getInstance().updateBills(deletedBills);

                    //同步预算
                    if (childs == null || childs.size() == 0) {//没有子账本
                        // With no children, budgets are moved for the sheet itself with child id
                        // 0. Otherwise each child's budgets are moved using that child's
                        // user_sheet_id and its own id.
                        syncBudgets(sheetId, 0L, uid);
                    } else {//有子账本
                        for (UserSheetChildDb childDb : childs) {
                            long childId = childDb.getId();
                            syncBudgets(childDb.getUser_sheet_id(), childId, uid);//同步预算
                        }
                    }

                    // Advances once per sheet, so the sort orders stay consecutive.
                    ++orderIndex;
                }
                return sheets;
            }

            /**
             * 同步预算方法体
             * @param sheetId 主账本ID
             * @param childId 子账本ID
             * @param uid 用户ID
             */
            private void syncBudgets(long sheetId, long childId, long uid) {
                // Budgets are listed with 0L as the last argument; a null or empty list means
                // nothing is saved.
                List<UserBudgetDb> budgets = UserBudgetStore.getInstance().listBudgetsByChild(sheetId, childId, 0L);
                if (budgets != null && budgets.size() > 0) {
                    for (UserBudgetDb userBudgetDb : budgets) {
                        userBudgetDb.setUid(uid);
                        if (userBudgetDb.getSyncstatus() == 9) {
                            userBudgetDb.setSyncstatus(1);
                        }
                    }
                    UserBudgetStore.getInstance().saveBudgets(budgets);
                }
            }

            protected void onSheetsSynced(List<UserSheetDb> syncSheets) {
                // An empty or null list skips the notification and the card request, but the
                // in-sync flag is still cleared and the callback still finishes.
                if (syncSheets != null && syncSheets.size() > 0) {
                    // Only the first moved sheet is passed on, with 2 as the second argument.
                    PresenterController.getInstance().notifySheetChanged(syncSheets.get(0), 2);
                    if (MergeGuestTask.this.mode == MergeGuestTask.CODE_MERGE_GUEST_AUTO){//游客合并成功
                        // The request is built from the presenter's template id, the session uid
                        // and 1000; it is started only when createRequest returns non-null.
                        CardListTask cardListTask = CardEventHelper.getInstance().createRequest(PresenterController.getInstance().getSheetTempleteId(),
                                UserSession.getInstance().getUid(),1000);
                        if (cardListTask != null) {
                            ActivityNavigator.startTask(CardManager.getInstance().getContext(), cardListTask);
                        }
                    }
                }
                // Runs on every path, so the in-sync flag is cleared even when no sheets were
                // moved.
                PresenterController.getInstance().setInSync(false);
                callback.finish(MergeGuestTask.this);
            }
        }.execute();
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }
}
