/*
 * Loads a sheet's expense category breakdown in the background and passes it to the callback on
 * the main thread. It can load one yyyyMM month or the whole sheet. Both paths pair the DAO's
 * category list with a total fetched by a separate query, and set the sheet id on the result. Only
 * the month path also sets the month.
 */
package com.selravo.wjz.home.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.home.contract.card.ExpenseCategoryContract;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

public class ExpenseCategorySource implements ExpenseCategoryContract.ExpenseCategoryModel {
    @Override
    public void run() {

    }

    /**
     * The month query limits both the category list and the total to the span from the month's
     * start millis to its end millis, with the month parsed as yyyyMM.
     */
    @Override
    public void queryCategoriesByName(final long userSheetId, final String time, final ExpenseCategoryContract
            .ExpenseCategoryCallback callback) {
        new AsyncTask<Void, Void, ExpenseCatelogDATA>() {
            @Override
            protected ExpenseCatelogDATA doInBackground(Void... params) {

                long startTime = DateHelper.getCurrentMonthStartMillis(time, "yyyyMM");
                long endTime = DateHelper.getCurrentMonthEndMillis(time, "yyyyMM");
                final List<ExpenseCatelogItemEntity> categories = BillDao.getInstance().getExpenseCatelogsInRange(userSheetId, startTime, endTime);
                // The total comes from its own query, not from summing the category list, so the
                // two can be compared but are computed apart.
                double total = BillDao.getInstance().sumCashInTimeRange(userSheetId, startTime, endTime);
                ExpenseCatelogDATA data = new ExpenseCatelogDATA();
                data.setMonth(time);
                data.setExpense_catelog_list(categories);
                data.setUser_sheet_id(userSheetId);
                data.setTotal_cash(total);
                return data;
            }

            @Override
            protected void onPostExecute(ExpenseCatelogDATA expenseCatelogDATA) {
                deliverResult(expenseCatelogDATA);
            }

            // Runs on the main thread. A null callback silently drops the result.
            protected void deliverResult(ExpenseCatelogDATA data) {
                if (callback != null) {
                    callback.onCategoryLoaded(data);
                }
            }

        }.execute();
    }

    /**
     * The whole-sheet query uses no time range, and the result carries no month.
     */
    @Override
    public void queryCategories(final long userSheetId, final ExpenseCategoryContract.ExpenseCategoryCallback callback) {
        new AsyncTask<Void, Void, ExpenseCatelogDATA>() {
            @Override
            protected ExpenseCatelogDATA doInBackground(Void... params) {
                final List<ExpenseCatelogItemEntity> categories = BillDao.getInstance().getExpenseCatelogs(userSheetId);
                // The true flag matches the one the other sources pass to the DAO sums for expense
                // totals.
                double total = BillDao.getInstance().sumCashBySheet(userSheetId, 0, true);
                ExpenseCatelogDATA data = new ExpenseCatelogDATA();
                data.setExpense_catelog_list(categories);
                data.setUser_sheet_id(userSheetId);
                data.setTotal_cash(total);
                return data;
            }

            @Override
            protected void onPostExecute(ExpenseCatelogDATA expenseCatelogDATA) {
                deliverResult(expenseCatelogDATA);
            }

            protected void deliverResult(ExpenseCatelogDATA data) {
                // A null callback silently drops the result.
                if (callback != null) {
                    callback.onCategoryLoaded(data);
                }
            }

        }.execute();
    }
}
