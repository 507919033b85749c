/*
 * Loads and saves budget data for the save screen. Each call runs its queries on an AsyncTask and
 * reports on the main thread through the given callback. loadBillByName fetches one budget record.
 * loadBill combines last month's spending, a category bill list and the stored budget into one
 * result. saveBudget writes records and then reads the stored total back to build the response.
 * Database access goes through the UserBudgetStore and BillDao singletons, and the Context is used
 * only to read a string resource.
 */
package com.selravo.wjz.budget.model;

import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.UserSheetBudgetEntity;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

public class BudgetRepository implements SaveContract.Presenter {
    /**
     * Takes the simple name of the Presenter interface, not of this class.
     */
    public static final String TAG = SaveContract.Presenter.class.getSimpleName();
    private Context context;



    public BudgetRepository(final Context context) {
        this.context = context;
    }

    /**
     * Empty; none of the other methods depend on it.
     */
    @Override public void run() {

    }


    @Override public void loadBillByName(final long childId, final String budgetTime,
        final SaveContract.BillCallback callback) {
        // With no callback, nothing is queried at all. loadBill and saveBudget, by contrast, still
        // run their work and only skip delivery.
        if (callback != null) {
            new AsyncTask<Void, Void, UserBudgetDb>() {

                @Override protected UserBudgetDb doInBackground(final Void... params) {
                    return loadInBackground();
                }

                @Override protected void onPostExecute(final UserBudgetDb budgetDb) {
                    deliverResult(budgetDb);
                }

                protected UserBudgetDb loadInBackground() {
                    // Runs on the background thread; a missing record reaches the callback as
                    // null.
                    return UserBudgetStore.getInstance().findTypeBudget(childId, budgetTime);
                }

                protected void deliverResult(final UserBudgetDb data) {
                    if (callback != null) {
                        callback.onBudgetDb(data);
                    }
                }
            }.execute();
        }
    }

    @Override public void loadBill(final long ids, final long childId, final String budgetTime, final SaveContract.BillCallback callback) {
        new AsyncTask<Void, Void, UserCatelogBillList>() {

            @Override protected UserCatelogBillList doInBackground(final Void... params) {
                return loadInBackground();
            }

            @Override protected void onPostExecute(final UserCatelogBillList catelogBillList) {
                deliverResult(catelogBillList);
            }

            protected UserCatelogBillList loadInBackground() {
                // The range is the month before budgetTime, parsed with the pattern yyyyMM. The
                // budget record below is looked up for budgetTime itself.
                final long startTime = DateHelper.getLastMonthStartMillis(budgetTime, "yyyyMM");
                final long endTime = DateHelper.getLastMonthEndMillis(budgetTime, "yyyyMM");

                UserBudgetDb db =
                    UserBudgetStore.getInstance().findTypeBudget(childId, budgetTime);
                // Spending over that range for ids and childId, which becomes the sheet entity's
                // total cash.
                final double currentCash =
                    BillDao.getInstance().sumCashWithin(startTime, endTime, ids,
                        childId);

                UserCatelogBillList catelogBillList = BillDao.getInstance()
                    .getCatelogBudgetList(startTime, endTime, budgetTime, ids, childId);
                // Budget becomes null when there is no record or its status is -1, and the id
                // falls back to 0 when there is no record. So a record with status -1 still
                // supplies its id but not its amount.
                UserSheetBudgetEntity userSheetBudgetEntity =
                    new UserSheetBudgetEntity.Builder()
                        .setBudget(
                            db == null || db.getStatus() == -1 ? null : db.getBudget())
                        .setName(
                            context.getResources().getString(R.string.label_total_budget))
                        .setTotalCash(currentCash)
                        .setBudgetId(db == null ? 0L : db.getId())
                        .build();
                // When the DAO returns no list, the sheet entity is dropped and the callback
                // receives null.
                if (catelogBillList != null) {
                    catelogBillList.setSheetBudget(userSheetBudgetEntity);
                }
                return catelogBillList;
            }

            protected void deliverResult(final UserCatelogBillList data) {
                if (callback != null) {
                    callback.onBillList(data);
                }
            }
        }.execute();
    }

    @Override public void saveBudget(final BudgetSaveRequest request, final List<UserBudgetDb> list,
        final SaveContract.ResponseCallback callback) {
        new AsyncTask<List<UserBudgetDb>, Void, Response>() {

            @Override
            protected Response doInBackground(final List<UserBudgetDb>... lists) {
                return loadInBackground(lists);
            }

            @Override protected void onPostExecute(final Response
                response) {
                deliverResult(response);
            }

            protected Response loadInBackground(final List<UserBudgetDb> ...lists) {
                // The list arrives as the single vararg element that saveBudget passed to execute.
                return doSaveBudget(request, lists);
            }

            protected void deliverResult(final Response data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }
        }.execute(list);
    }

    private Response doSaveBudget(final BudgetSaveRequest request,
        final List<UserBudgetDb>[] list) {
        // Only the first element is read; saveBudget passes exactly one list.
        List<UserBudgetDb> userBudgetDbs = list[0];
        // The response is seeded from the request before saving, so failures carry the request's
        // data too.
        BudgetSaveResponse budgetSaveResponse = new BudgetSaveResponse().applyRequest(request);
        Response response;
        // A failed write returns a failure with code 0 and a null message, and nothing is read
        // back.
        try {
            UserBudgetStore.getInstance().saveBudgets(userBudgetDbs);
        } catch (Exception e) {
            e.printStackTrace();
            return new Response.Builder<>().setData(budgetSaveResponse).buildFailure(0, null);
        }

        // Re-reads the stored budget by the request's child id and budget time, so the response
        // reflects what is stored now rather than what was sent.
        UserBudgetDb userBudgetDb = UserBudgetStore.getInstance().findTypeBudget(request.user_sheet_child_id, request.budget_time);
        if (userBudgetDb != null) {
            budgetSaveResponse.setSheet_total_budget(userBudgetDb.getBudget());
            budgetSaveResponse.setStatus(userBudgetDb.getStatus());
            response = new Response.Builder<>().setData(budgetSaveResponse).buildSuccess();
        } else {
            // A successful write whose record cannot be found afterwards is also reported as a
            // failure.
            response = new Response.Builder<>().setData(budgetSaveResponse).buildFailure(0, null);
        }
        return response;
    }
}
