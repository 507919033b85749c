/*
 * Model that computes bill page header figures off the main thread. Each fetch starts an
 * AsyncTask. doInBackground queries BillDao or UserBudgetStore, builds the entity and stores it in
 * a HashMap under its key, then onPostExecute delivers it on the main thread with that key. The
 * bill head holds the month's income, spending and balance. The budget head combines the remaining
 * or overspent budget, a bill count and the spending from billMonth to startTime.
 */
package com.selravo.wjz.newbillpage.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.entity.BudgetSetEntity;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

import java.util.HashMap;

public class NewBillDataLoader implements NewBillPageContract.Model {
    /**
     * Filled from background threads. A later fetch with the same key replaces the earlier entry.
     */
    private HashMap<String,NewBillHeadEntity> headCache = new HashMap<>();
    private HashMap<String,NewBillBudgetHeadEntity> budgetHeadCache = new HashMap<>();

    @Override
    public void run() {
    }

    /**
     * 数据交易头部数据
     * @param sheetId
     * @param billMonth
     * @param key
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void fetchBillHead(final Context context, final long sheetId, final long billMonth, final String key, final NewBillPageContract.BillHeadCallback onLoaded) {

        // context is not used by the task; only sheetId, billMonth and key feed the query.
        AsyncTask asyncTask = new AsyncTask<Void, Void, NewBillHeadEntity>() {
            @Override
            protected NewBillHeadEntity doInBackground(Void... voids) {
                NewBillHeadEntity data = buildHeadEntity(key,sheetId,billMonth);
                //缓存数据
                headCache.put(key,data);
                return data;
            }

            @Override
            protected void onPostExecute(NewBillHeadEntity data) {
                onLoaded.onBillHeadLoaded(key,data);
            }
        };
        // Without an executor argument, AsyncTask runs tasks one at a time in submission order on
        // modern Android.
        asyncTask.execute(new Void[0]);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void fetchBudgetHead(final Context context, final long sheetId, final long billMonth, final long startTime, final long endTime, final String key, final NewBillPageContract.BudgetHeadCallback onLoaded) {
        AsyncTask asyncTask = new AsyncTask<Void, Void, NewBillBudgetHeadEntity>() {
            @Override
            protected NewBillBudgetHeadEntity doInBackground(Void... voids) {
                // The budget status and the spending sum are both computed inside this single
                // background call.
                NewBillBudgetHeadEntity data = buildBudgetHead(sheetId,billMonth,startTime,endTime);
                //缓存数据
                budgetHeadCache.put(key,data);
                return data;
            }

            @Override
            protected void onPostExecute(NewBillBudgetHeadEntity data) {
                onLoaded.onBudgetHeadLoaded(key,data);
            }
        };
        asyncTask.execute(new Void[0]);
    }
    @SuppressLint("StaticFieldLeak")
    @Override
    public void fetchId(final long id, final NewBillPageContract.IdCallback callback) {
        AsyncTask asyncTask = new AsyncTask<Long, Void, Long>() {

            @Override
            protected Long doInBackground(final Long... params) {
                // params[0] is the id boxed into the array passed to execute below.
                return BillDao.getInstance().queryId(params[0]);
            }

            @Override
            protected void onPostExecute(Long result) {
                callback.onIdResult(result);
            }
        };
        asyncTask.execute(new Long[]{id});

    }
    /**
     *
     * 构建交易数据
     * @param billMonth
     * @return
     */
    private NewBillHeadEntity buildHeadEntity(String key,long sheetId,long billMonth){
        NewBillHeadEntity newBillHeadEntity = new NewBillHeadEntity();
        double costfee = sumAmount(sheetId, billMonth, true);//支出
        double income = sumAmount(sheetId, billMonth, false);
        // key is expected in "yyyyMM" form and is reformatted to the bare month number with
        // pattern "M".
        newBillHeadEntity.setMonth(DateHelper.reformatDate(key, "yyyyMM", "M"));//日期 月份格式7月
        newBillHeadEntity.setIncome(MoneyUtils.format(MoneyUtils.round(income)));//收入 金额
        newBillHeadEntity.setCost(MoneyUtils.format(MoneyUtils.round(costfee)));//支出 金额
        // Balance is taken from the unrounded sums and then rounded. For example, income 300 and
        // spending 120.5 give 179.5 before formatting.
        newBillHeadEntity.setBalance(MoneyUtils.format(MoneyUtils.round(income - costfee)));//结余 金额
        return newBillHeadEntity;
    }

    /**
     *
     * 构建预算数据
     * @param sheetId
     * @param billMonth
     * @param startTime
     * @param endTime
     * @return
     */
    private NewBillBudgetHeadEntity buildBudgetHead(long sheetId,long billMonth,long startTime,long endTime){
        NewBillBudgetHeadEntity budgetHeadEntity = new NewBillBudgetHeadEntity();
        //预算数据
        BudgetSetEntity budgetSetEntity =  buildBudgetStatus(sheetId,billMonth,startTime,endTime);
        // Label and amount come from buildBudgetStatus: either the unset text with 0, or an
        // overspend or remaining label with an absolute amount.
        budgetHeadEntity.setBugetTxt(budgetSetEntity.getShowTxt());
        budgetHeadEntity.setBudget(MoneyUtils.format(MoneyUtils.round(budgetSetEntity.getBudget())));//金额
        //预算条数
        budgetHeadEntity.setCount(countBudgets(sheetId,billMonth,startTime));
        //已经使用的预算
        BudgetSetEntity useBudgetEntity =  buildTypeSummary(sheetId,billMonth,startTime,true);//使用支出
        budgetHeadEntity.setCostTxt(useBudgetEntity.getShowTxt());
        budgetHeadEntity.setCost(MoneyUtils.format(MoneyUtils.round(useBudgetEntity.getBudget())));
        return budgetHeadEntity;
    }

    /**
     * 总计金额
     * @param sheetId
     * @param currenttime
     * @param costfee
     * @return
     */
    private double sumAmount(long sheetId, long currenttime, boolean costfee) {
        // Expands the timestamp to the first and last instants of its month before summing.
        long beginTime = DateHelper.getBeginOfMonthTime(currenttime);
        long endTime = DateHelper.getMonthEndTime(currenttime);
        return BillDao.getInstance().sumAmount(sheetId, beginTime, endTime, costfee);
    }

    /**
     * 预算使用金额
     * @param sheetId
     * @param billMonth
     * @param startTime
     * @param costfee
     * @return
     */
    private double sumBudget(long sheetId, long billMonth, long startTime, boolean costfee) {
        // Unlike sumAmount, passes billMonth and startTime straight through as the two range
        // arguments of BillDao.sumAmount.
        return BillDao.getInstance().sumAmount(sheetId, billMonth, startTime, costfee);
    }
    /**
     * 构建交易类型类型数据(收入或支出)
     * @param sheetId
     * @param billMonth
     * @param startTime
     * @param costfee
     * @return
     */
    private BudgetSetEntity buildTypeSummary(long sheetId, long billMonth, long startTime, boolean costfee) {
        BudgetSetEntity data = new BudgetSetEntity();
        // true labels the entry as expense, false as income.
        String type = costfee ? "支出" : "收入";
        data.setShowTxt(type);
        data.setBudget(sumBudget(sheetId,billMonth,startTime,costfee));
        return data;
    }
    /**
     * 预算条数
     * @param sheetId
     * @param billMonth
     * @param startTime
     * @return
     */
    private long countBudgets(long sheetId,long billMonth,long startTime) {
        // BillDao.countBills takes the arguments in the order billMonth, startTime, sheetId.
        return BillDao.getInstance().countBills(billMonth, startTime, sheetId);
    }
    /**
     * 构建预算类型数据(预算与未设置)
     * @param sheetId
     * @param startTime
     * @param endTime
     * @param budgetTime
     * @return
     */
    private BudgetSetEntity buildBudgetStatus(long sheetId, long startTime, long endTime, long budgetTime) {
        // Defaults apply when the sheet has no budget record, or when the budget is inactive or
        // zero: amount 0 with the unset text.
        BudgetSetEntity data = new BudgetSetEntity();
        UserBudgetDb ub = UserBudgetStore.getInstance().findBySheetId(sheetId);
        double budgetMax = 0;
        data.setBudget(budgetMax);
        data.setShowTxt("预算\n未设置");
        if (ub != null) {
            //激活状态 是否有预算
            final boolean isActive = ub.getStatus() == 1;
            double budget =  ub.getBudget();
            // The spending sum is queried even when the budget turns out to be inactive or zero.
            double amount = sumBudget(sheetId,startTime,endTime,true); //已支出金额
            // For example, budget 1000 with 1200 spent gives -200, shown as 200 with "预算超支"; with
            // 300 spent it gives 700 with "预算余额".
            if (budget !=  0 && isActive) {//预算不为0
                budgetMax = budget - amount;
                String op = budgetMax < 0 ? "预算超支" : "预算余额";
                data.setBudget(Math.abs(budgetMax));
                data.setShowTxt(op);
            }
        }
        return data;
    }

}
