/*
 * Presenter that turns edited budget entities into database rows on a background thread and
 * submits them through the repository's save call. When a save succeeds, a second background task
 * reads the latest update time and the unsynced rows for the same sheet, child, user and time, and
 * it starts a SyncTask if any unsynced rows exist. setRange, setUid, setPeriodType and setTitle
 * should be called before setBudgets, because both new rows and the save request are built from
 * those fields. The load methods forward to the repository with one shared callback.
 */
package com.selravo.wjz.budget.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BudgetSavePresenter implements SaveContract.Controller {

    /*Sheet Id*/
    private long sheetId;
    /*Sheet Child Id*/
    private long sheetChildId;
    /*预算种类*/
    private int budgetType;
    /*User Id*/
    private long uid;
    /*预算时间*/
    private String budgetTime;

    private SaveContract.Presenter repository;
    private SaveContract.View2 view;
    private Context context;

    /*Request call back*/
    private SaveContract.BillCallback callback = new SaveContract.BillCallback() {
        // Passes loaded budget rows and bill lists to the view unchanged.
        @Override
        public void onBudgetDb(UserBudgetDb db) {
            view.showBudgetDb(db);
        }

        @Override
        public void onBillList(UserCatelogBillList billList) {
            view.showBillList(billList);
        }
    };

    /*Handle Save Response*/
    private SaveContract.ResponseCallback<BudgetSaveResponse> resultCallback = new SaveContract.ResponseCallback<BudgetSaveResponse>() {
        // The cache refresh starts only on success, but the view gets the response in every case.
        // Because the refresh runs in the background, the view usually shows the result before
        // syncing begins.
        @Override
        public void onResponse(Response<BudgetSaveResponse> response) {
            if (response.isSuccess()) {
                refreshBudgetCache(response.getData()); // 刷新本地预算缓存记录
            }
            view.showSaveResult(response);
        }
    };


    /**
     * The repository is started once here, right when the presenter is built.
     */
    public BudgetSavePresenter(Context context, SaveContract.View2 view, SaveContract.Presenter presenter) {
        this.context = context;
        this.view = view;
        this.repository = presenter;
        if (presenter != null) {
            presenter.run();
        }
    }

    /*后台收集未同步的预算数据并启动同步任务*/
    private void refreshBudgetCache(final BudgetSaveResponse saveResponse) {

        // Runs off the main thread because it queries the local budget store.
        new AsyncTask<BudgetSaveResponse, Integer, Void>() {

            @Override
            protected Void doInBackground(BudgetSaveResponse... params) {
                return updateCacheInBackground(params);
            }

            protected Void updateCacheInBackground(BudgetSaveResponse[] params) {

                // params[0] is the same saveResponse passed to execute, so reading ids from either
                // one gives the same values.
                BudgetSaveResponse resultPar = params[0];
                if (resultPar != null) {

                    long user_sheet_id = resultPar.user_sheet_id;
                    long user_sheet_child_id = saveResponse.user_sheet_child_id;
                    String budget_time = saveResponse.budget_time;
                    long uid = saveResponse.uid;


                    // 记录最新的时间用于下次拉取数据(step 1)
                    HashMap<String, Object> jsonMap = new HashMap<String, Object>();
                    // Step 1: the newest update time for this sheet, child, user and time goes
                    // into the sync payload.
                    long maxUpdated = UserBudgetStore.getInstance().getLatestUpdatedByTime(user_sheet_id, user_sheet_child_id, uid, budget_time);
                    jsonMap.put("wjz_user_budget_max_updated", maxUpdated);

                    // 上传未同步的数据(step 2)
                    List<UserBudgetDb> unsyncedListDb = UserBudgetStore.getInstance().listUnsyncedByTime(user_sheet_id, user_sheet_child_id, uid, budget_time);

                    // 如果是游客
                    if (UserSession.getInstance().getUid() <= 0) {
                        // Only the key's presence matters. It is added when the session uid is 0
                        // or negative.
                        jsonMap.put("guest", 1); // containsKey(Yes)表示是游客
                    }

                    // A SyncTask starts only when there are unsynced rows. Otherwise the payload,
                    // including the maximum update time, is discarded.
                    if (unsyncedListDb != null && unsyncedListDb.size() > 0) {
                        jsonMap.put("wjz_user_budget_list", unsyncedListDb);
                        jsonMap.put("user_sheet_id", user_sheet_id);
                        ActivityNavigator.startTask(context, new SyncTask(jsonMap, 0));
                    }

                }

                return null;
            }

        }.execute(saveResponse);

    }


    /**
     * The rows are built on a background thread, then onPostExecute submits them on the main
     * thread. An empty result is still submitted.
     */
    @Override
    public void setBudgets(final List<UserBudgetEntity> budgetEntityList) {

        new AsyncTask<List<UserBudgetEntity>, Integer, List<UserBudgetDb>>() {

            @Override
            protected List<UserBudgetDb> doInBackground(List<UserBudgetEntity>[] budgetEntityLists) {
                return buildBudgetDbs(budgetEntityLists);
            }

            @Override
            protected void onPostExecute(List<UserBudgetDb> budgetDbs) {
                submitBudgets(budgetDbs);
            }

            protected List<UserBudgetDb> buildBudgetDbs(List<UserBudgetEntity>[] params) {

                List<UserBudgetDb> budgetDbs = new ArrayList<UserBudgetDb>();

                List<UserBudgetEntity> entityList = params[0];
                // A null or empty input list yields an empty row list.
                if (entityList != null && entityList.size() > 0) {

                    for (UserBudgetEntity entity : entityList) {

                        UserBudgetDb budgetDb = null;
                        /**
                         * 交互规则：
                         * 1：新的预算金额不大于0时不保存
                         * 2: 未变更的预算不做任何操作
                         */
                        if (entity.id == 0) { // assemble a new budget
                            // A new entity (id 0) is saved only when its amount is above 0. It is
                            // then filled from the presenter's fields, given status 1 and sync
                            // status 0, and gets a fresh id. Example: new with amount 0 is
                            // skipped, while new with amount 200 becomes a row.
                            if (entity.amount <= 0) {
                                continue;
                            }
                            entity.applyId(uid, sheetId, sheetChildId);
                            entity.applySheetBudgetType(budgetType);
                            entity.applyTime(budgetTime);
                            entity.applyStatus(1, 0);
                            entity.createId();
                            budgetDb = entity.convert2BudgetDb();
                        } else {
                            budgetDb = UserBudgetStore.getInstance().findById(entity.id); // 按id获取本地数据库记录
                            if (budgetDb != null) {
                                // A stored row that is already deleted (status -1 or below) is
                                // skipped again when the new amount is 0 or less.
                                if (budgetDb.getStatus() <= -1 && (entity.amount <= 0)) {
                                    continue;
                                }
                                // A row is rewritten only when the amount or status differs.
                                // Example: stored 100 with status 1 and entity 100 with status 1
                                // is skipped, while entity 150 updates the row.
                                if (entity.amount != budgetDb.getBudget() || entity.status != budgetDb.getStatus()) { // 数据存在变化
                                    // A stored sync status of 0 is kept. Any other value is
                                    // replaced by the entity's sync status.
                                    switch (budgetDb.getSyncstatus()) {
                                        case 0:
                                            break;
                                        default:
                                            budgetDb.setSyncstatus(entity.syncstatus); // 重置同步状态
                                            break;
                                    }
                                    budgetDb.setStatus(entity.status);
                                    budgetDb.setBudget(entity.amount);
                                    budgetDb.setUpdated(entity.updated);
                                    // A type id of 0 is stored as null.
                                    budgetDb.setType_id(entity.type_id == 0 ? null : entity.type_id);
                                    budgetDb.setType(entity.type);
                                    budgetDb.setSheet_budget_type(budgetType);
                                } else {
                                    continue; // 状态没有变化
                                }

                            } else {
                                // An id that has no local row is rebuilt from the entity with the
                                // presenter's fields. Unlike a new entity, its amount is not
                                // checked and no status or new id is applied.
                                entity.applyId(uid, sheetId, sheetChildId);
                                entity.applySheetBudgetType(budgetType);
                                entity.applyTime(budgetTime);
                                budgetDb = entity.convert2BudgetDb();
                            }
                        }
                        if (budgetDb != null) {
                            budgetDbs.add(budgetDb);
                        }
                    }
                }

                return budgetDbs;

            }

            // The request reads the presenter's fields when the build finishes, so any setter
            // calls made during the build are reflected in it.
            protected void submitBudgets(List<UserBudgetDb> params) {

                // 参数
                BudgetSaveRequest budgetSaveRequest = new BudgetSaveRequest(uid, sheetId, sheetChildId, budgetTime);
                /*提交预算保存*/
                repository.saveBudget(budgetSaveRequest, params, resultCallback);
            }

        }.execute(budgetEntityList);

    }

    @Override
    public void queryBudget(BudgetQueryParams budgetQueryParams) {

        // Loads bills by the argument's sheet, child and time. The uid is not passed.
        if (budgetQueryParams != null) {
            repository.loadBill(budgetQueryParams.user_sheet_id, budgetQueryParams.user_sheet_child_id, budgetQueryParams.budget_time, callback);
        }
    }

    @Override
    public void setRange(long user_sheet_id, long user_sheet_child_id) {
        this.sheetId = user_sheet_id;
        this.sheetChildId = user_sheet_child_id;
    }

    @Override
    public void setUid(long user_id) {
        this.uid = user_id;
    }

    @Override
    public void setPeriodType(int period_type) {
        this.budgetType = period_type;
    }

    @Override
    public void setTitle(String title) {

        this.budgetTime = title;
    }


    /**
     * Loads bills by account id and time without storing either value.
     */
    @Override
    public void setNameRange(long account_id, String time) {
        repository.loadBillByName(account_id, time, callback);
    }
}
