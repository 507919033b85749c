/*
 * Builds the statistics shown for a budget period. These are a sheet summary with per-category
 * budgets, one category's bills grouped into sections, a list of running daily totals, and single
 * budget records. Each public method starts an AsyncTask whose background step calls a private
 * builder or a store or DAO query. Its main-thread step hands the result to one callback method
 * and skips delivery when the callback is null. Month bounds in milliseconds come from budgetTime
 * with the pattern yyyyMM and are passed to the BillDao and UserBudgetStore queries. No state is
 * kept between calls.
 */
package com.selravo.wjz.budget.model;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.SheetDateExpense;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.SheetTotalExpenseEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BudgetStatsLoader implements BudgetContract.Presenter {
    /**
     * Empty; none of the loaders depend on it.
     */
    @Override public void run() {

    }

    @Override public void loadBudgetSummary(final long sheetId, final long childId,
        final long userId, final String budgetTime, final BudgetContract.Callback callback) {
        new AsyncTask<Void, Void, UserCatelogExpenseList>() {

            @Override protected UserCatelogExpenseList doInBackground(final Void... params) {
                return loadInBackground();
            }

            @Override
            protected void onPostExecute(final UserCatelogExpenseList catelogExpenseList) {
                deliverResult(catelogExpenseList);
            }

            protected UserCatelogExpenseList loadInBackground() {
                return buildCatelogExpenseList(sheetId, childId, userId, budgetTime, callback);
            }

            protected void deliverResult(final UserCatelogExpenseList data) {
                if (callback != null) {
                    callback.onCatelogExpenseList(data);
                }
            }
        }.execute();
    }

    private UserCatelogExpenseList buildCatelogExpenseList(final long sheetId, final long childId,
        final long userId, final String budgetTime, final BudgetContract.Callback callback) {
        // Bounds of the month named by budgetTime itself, not the month before it.
        final long startTime = DateHelper.getCurrentMonthStartMillis(budgetTime, "yyyyMM");
        final long endTime = DateHelper.getCurrentMonthEndMillis(budgetTime, "yyyyMM");

        // Both queries get the same range and budgetTime, so the sheet totals and the category
        // rows describe the same month.
        SheetTotalExpenseEntity totalBudget =
            BillDao.getInstance().getSheetTotalExpense(sheetId, childId, userId, startTime, endTime,
                budgetTime);
        List<UserBudgetBase> catelogBudgets =
            BillDao.getInstance().getCatelogBudgets(sheetId, childId, userId, startTime, endTime,
                budgetTime);
        // The result is always returned non-null: budgetTime and both ids are set even when the
        // DAO finds nothing, and the category list is whatever the DAO returned.
        UserCatelogExpenseList catelogExpenseList = new UserCatelogExpenseList();
        catelogExpenseList.setBudget_time(budgetTime);
        catelogExpenseList.setBudgetList(catelogBudgets);
        catelogExpenseList.setUser_sheet_child_id(childId);
        catelogExpenseList.setUser_sheet_id(sheetId);
        // Without a total row, the sheet budget and expense keep the entity's own defaults.
        if (totalBudget != null) {
            catelogExpenseList.setSheet_total_budget(totalBudget.getAmount());
            catelogExpenseList.setSheet_total_expense(totalBudget.getTotal_cash());
        }
        return catelogExpenseList;
    }

    @Override public void loadBudgetDetail(final long sheetId, final long childId, final long userId,
        final long catId, final String budgetTime, final BudgetContract.Callback callback) {
        new AsyncTask<Void, Void, CatelogBillListEntity>() {

            @Override protected CatelogBillListEntity doInBackground(final Void... params) {
                return loadInBackground();
            }

            @Override
            protected void onPostExecute(final CatelogBillListEntity catelogBillListEntity) {
                deliverResult(catelogBillListEntity);
            }

            protected CatelogBillListEntity loadInBackground() {
                return buildCatelogBillList(sheetId, childId, userId, catId, budgetTime, callback);
            }

            protected void deliverResult(final CatelogBillListEntity data) {
                if (callback != null) {
                    callback.onCatelogBillList(data);
                }
            }
        }.execute();
    }

    private CatelogBillListEntity buildCatelogBillList(final long sheetId, final long childId,
        final long userId, final long catId, final String budgetTime,
        final BudgetContract.Callback callback) {
        final long startTime = DateHelper.getCurrentMonthStartMillis(budgetTime, "yyyyMM");
        final long endTime = DateHelper.getCurrentMonthEndMillis(budgetTime, "yyyyMM");

        // The category header fields are copied only when this lookup finds a record; the bills
        // below are loaded and grouped either way.
        UserCatelogBudgetEntity catelogBudget =
            BillDao.getInstance().getCatelogBudget(sheetId, childId, userId, catId, startTime,
                endTime, budgetTime);
        CatelogBillListEntity catelogBillList = new CatelogBillListEntity();
        if (catelogBudget != null) {
            catelogBillList.setBudget_amount(catelogBudget.getBudget());
            catelogBillList.setBudget_time(budgetTime);
            catelogBillList.setIcon_code(catelogBudget.getCatelog_Icon());
            catelogBillList.setName(catelogBudget.getName());
            catelogBillList.setTotal_cash(catelogBudget.getTotalCash());
            catelogBillList.setId(catelogBudget.getCatelog_id());
            catelogBillList.setUser_sheet_id(sheetId);
            catelogBillList.setUser_sheet_child_id(childId);
        }

        List<UserBillEntity> billEntities =
            BillDao.getInstance().getCatelogBills(sheetId, childId, catId, startTime, endTime);

        //把月份分割为按日期section排列的明细帐单列表
        LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap =
            new LinkedHashMap<SectionEntity, List<UserBillEntity>>();
        // A LinkedHashMap keeps sections in the order they are first created, which follows the
        // order of billEntities. An empty or null list leaves an empty map, not null.
        if (billEntities != null && billEntities.size() > 0) {
            for (UserBillEntity billEntity : billEntities) {
                addBillToSection(billEntity, sectionMap);
            }
        }

        catelogBillList.setSectionMap(sectionMap);
        return catelogBillList;
    }

    /**
     * Puts one bill into the first existing section whose isTimeInCurrentSection accepts its
     * cash_time, and adds its cash to that section's day total. Otherwise it makes a new section
     * from the bill's time and appends it. The scan is linear, so each bill may check every
     * section. Example: bills of 10 and 5 accepted by the same section raise its total by 15 and
     * leave one entry. A third bill that no section accepts starts a second entry.
     */
    private void addBillToSection(UserBillEntity billEntity,
        LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap) {
        try {
            SectionEntity bestSection = null;
            boolean isExist = false;
            //是否已经存在的日期分组里
            List<UserBillEntity> sectionBills = null;
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> iterator =
                sectionMap.entrySet().iterator();
            //如果有进行过滤
            while (iterator.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = iterator.next();
                bestSection = entry.getKey();
                // The first match wins; later sections are not checked.
                if (bestSection.isTimeInCurrentSection(billEntity.getCash_time())) {
                    isExist = true;
                    sectionBills = entry.getValue();
                    break;
                }
            }
            //如果已经存在日期分组
            if (isExist) {
                bestSection.setTotal_day_cash(
                    bestSection.getTotal_day_cash() + billEntity.getCash());
                sectionBills.add(billEntity);
                return;
            }
            //不存在则创建新的日期分组
            List<UserBillEntity> newSectionBills = new ArrayList<UserBillEntity>();
            newSectionBills.add(billEntity);
            // The new section's total starts from whatever createByTime gives it, plus this bill's
            // cash.
            bestSection = SectionEntity.createByTime(billEntity.getCash_time());
            bestSection.setTotal_day_cash(bestSection.getTotal_day_cash() + billEntity.getCash());
            sectionMap.put(bestSection, newSectionBills);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadBudgetSummary(final long sheetId, final long childId, final long userId,
        final String budgetTime, final BudgetContract.Callback callback) {
        new AsyncTask<Void, Void, SheetExpenseList>() {

            @Override protected SheetExpenseList doInBackground(final Void... params) {
                return loadInBackground();
            }

            @Override
            protected void onPostExecute(final SheetExpenseList sheetExpenseList) {
                deliverResult(sheetExpenseList);
            }

            protected SheetExpenseList loadInBackground() {
                return buildSheetExpenseList(sheetId, childId, userId, budgetTime, callback);
            }

            protected void deliverResult(final SheetExpenseList data) {
                if (callback != null) {
                    callback.onSheetExpenseList(data);
                }
            }
        }.execute();
    }

    private SheetExpenseList buildSheetExpenseList(final long sheetId, final long childId,
        final long userId, final String budgetTime, final BudgetContract.Callback callback) {
        final SheetExpenseList sheetExpenseList = new SheetExpenseList();

        // Number of days in budgetTime's month; it bounds the loop below.
        final int totalDays = DateHelper.getDaysInMonth(budgetTime, "yyyyMM");
        sheetExpenseList.setTotal_days(totalDays);
        sheetExpenseList.setBudget_time(budgetTime);

        final long currentMonthStartMillis = DateHelper.getCurrentMonthStartMillis(budgetTime, "yyyyMM");
        final long currentMonthEndMillis = DateHelper.getCurrentMonthEndMillis(budgetTime, "yyyyMM");
        final long currentTime = DateHelper.getCurrentTimeMillis();

        // Spending for the whole month for this sheet and child, however many days have passed.
        final double currentCash =
            BillDao.getInstance().sumCashWithin(currentMonthStartMillis, currentMonthEndMillis, sheetId,
                childId);
        sheetExpenseList.setCurrent_total_cash(currentCash);

        //查询当月的预算
        int budgetType = DateHelper.getDateFormatType(budgetTime);
        UserBudgetDb budgetDb = UserBudgetStore.getInstance()
            .findBudgetByType(childId, budgetTime, budgetType);
        // sheet_budget stays unset when there is no record or its budget is null.
        if (budgetDb != null) {
            if (budgetDb.getBudget() != null) {
                sheetExpenseList.setSheet_budget(budgetDb.getBudget());
            }
        }

        List<SheetDateExpense> dateExpenseList = new ArrayList<SheetDateExpense>();

        int jzdays = 0;
        // Days are calendar days in the device time zone, counted from the month start.
        for (int i = 0; i < totalDays; i++) {
            // A fresh Calendar is made for each day and reset to the month start, so adding i days
            // never builds on the previous iteration's changes.
            Calendar dayCal = Calendar.getInstance();
            dayCal.setTimeInMillis(currentMonthStartMillis);
            dayCal.add(Calendar.DAY_OF_MONTH, i);
            //这一天的开始时间
            final long idayStartTime = dayCal.getTimeInMillis();
            // Stops at the first day that starts after now. The current month therefore lists only
            // days up to today, and a past month lists all of its days. Example: in a 30-day month
            // with now on day 12, entries cover i 0 to 11; i 12 starts on day 13 and ends the
            // loop.
            if (idayStartTime > currentTime) {
                break;
            }

            SheetDateExpense sheetDateExpense = new SheetDateExpense();

            dayCal.add(Calendar.DAY_OF_MONTH, 1);
            // The day ends one millisecond before the next day's start, so the range covers the
            // whole day.
            final long idayEndTime = dayCal.getTimeInMillis() - 1;

            // Sums from the month start, not the day start, so each entry is the running total up
            // to that day. A day's own spending is the difference between consecutive entries.
            // This issues one query per day.
            final double idaysCurrent =
                BillDao.getInstance().sumCashWithin(currentMonthStartMillis, idayEndTime, sheetId,
                    childId);

            // Zero-based: the first day of the month has index 0.
            sheetDateExpense.setIndex(i);
            sheetDateExpense.setCash(idaysCurrent);
            sheetDateExpense.setDate_desc(DateHelper.formatTime(idayStartTime, "yyyyMMdd"));

            dateExpenseList.add(sheetDateExpense);

            // Counts the entries added, so it always equals the size of dateExpenseList.
            jzdays++;
        }

        sheetExpenseList.setJz_days(jzdays);
        sheetExpenseList.setDateExpenseList(dateExpenseList);
        return sheetExpenseList;
    }

    @Override public void refreshBudgetSummary(final long sheetId, final long childId, final long userId,
        final String budgetTime, final BudgetContract.Callback callback) {
        new AsyncTask<Void, Void, UserBudgetDb>() {

            @Override protected UserBudgetDb doInBackground(final Void... params) {
                return loadInBackground();
            }

            @Override protected void onPostExecute(final UserBudgetDb budgetDb) {
                deliverResult(budgetDb);
            }

            // Lookup exceptions are printed and turned into a null result, so the callback cannot
            // tell a failure from a missing record.
            protected UserBudgetDb loadInBackground() {
                UserBudgetDb result = null;
                try {
                    result =
                        UserBudgetStore.getInstance().findChildBudget(sheetId, childId, userId,
                            budgetTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            protected void deliverResult(final UserBudgetDb data) {
                if (callback != null) {
                    callback.onBudgetDb(data);
                }
            }
        }.execute();
    }

    @Override public void reloadBudgetDetail(final long sheetId, final long childId,
        final long userId, final long catId, final String budgetTime,
        final BudgetContract.Callback callback) {
        new AsyncTask<Void, Void, UserCatelogBudgetEntity>() {

            @Override protected UserCatelogBudgetEntity doInBackground(final Void... params) {
                return loadInBackground();
            }

            @Override
            protected void onPostExecute(final UserCatelogBudgetEntity catelogBudgetEntity) {
                deliverResult(catelogBudgetEntity);
            }

            // Loads only the category budget for the current month, without the bills that
            // loadBudgetDetail also groups.
            protected UserCatelogBudgetEntity loadInBackground() {
                final long startTime = DateHelper.getCurrentMonthStartMillis(budgetTime, "yyyyMM");
                final long endTime = DateHelper.getCurrentMonthEndMillis(budgetTime, "yyyyMM");

                return BillDao.getInstance().getCatelogBudget(sheetId, childId, userId, catId,
                    startTime, endTime, budgetTime);
            }

            protected void deliverResult(final UserCatelogBudgetEntity data) {
                if (callback != null) {
                    callback.onCatelogBudget(data);
                }
            }
        }.execute();
    }
}
