/*
 * Turns one sheet's budget and expense summary into observable fields for a data-bound screen.
 * bind rounds the totals and builds the label texts, a 0 to 1000 progress value and one
 * BudgetItemViewModel per catelog budget, then tells the ViewCallback that the list changed and
 * which window status applies. bindSheet fills the forecast chart and the daily-spending forecast
 * text, and bindOpenNew decides whether the open-new-month button shows. formatBudget,
 * formatExpense and formatDifference read the totals stored by bind, so they give meaningful text
 * only after bind has run.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * ViewModel exposing the budget and expense summary of a sheet, its catelog budget items
 * and the expense forecast as observable fields for data binding.
 */
public class CatelogExpenseViewModel extends BaseBindViewModel<UserCatelogExpenseList> implements ItemViewModel.ClickListener {

    private static final String TAG = CatelogExpenseViewModel.class.getSimpleName();

    private ViewCallback callback;

    private Context context;

    public interface ViewCallback {

        ItemViewModel getMenuItemVM();

        /**
         * Called when change menu clicked
         */
        void onBudgetModifyMenuClick();

        void onCatelogItemClick(UserBudgetBase budget);

        void onRecyclerViewDataSetChanged();

        void onQueryCurrentMonthBudget();

        Context getContext();

        void onWindowStatusNotify(int status);

        void onOpenNewButtonClick(String month);
    }

    public ObservableDouble totalBudget = new ObservableDouble();
    public ObservableDouble totalExpense = new ObservableDouble();
    public ObservableString budgetText = new ObservableString();
    public ObservableString expenseText = new ObservableString();
    public ObservableString differenceText = new ObservableString();
    public ObservableString hintText = new ObservableString();
    public ObservableInt progress = new ObservableInt();
    public ObservableArrayList<BudgetItemViewModel> items = new ObservableArrayList<>();
    public ObservableBoolean empty = new ObservableBoolean();
    public ObservableBoolean expanded = new ObservableBoolean(false);
    public ObservableString forecastText = new ObservableString();
    public ObservableBoolean emptyVisible = new ObservableBoolean(true);
    public ObservableBoolean openNewVisible = new ObservableBoolean(false);
    public ObservableString openNewText = new ObservableString();
    public ObservableField<ForecastChartBuilder> sheetItems = new ObservableField<>();
    public BudgetStatus budgetStatus = new BudgetStatus();

    /**
     * Grey is the default hint color; bind switches it to red when the expense exceeds the budget.
     */
    public ObservableInt hintColor = new ObservableInt(Color.parseColor("#999999"));

    /**
     * Every item uses the same layout and view type 10, and bind adds nothing beyond the layout's
     * own binding.
     */
    public ItemBinder<BudgetItemViewModel, ViewDataBinding> catelogAdapter = new ItemBinder<BudgetItemViewModel, ViewDataBinding>() {
        @Override
        public int getItemLayout(BudgetItemViewModel budgetItemViewModel) {
            return R.layout.view_expense_rv_item;
        }

        @Override
        public int getItemViewType(BudgetItemViewModel budgetItemViewModel) {
            return 10;
        }

        @Override
        public void bind(ViewDataBinding binding, BudgetItemViewModel viewModel) {

        }
    };

    /**
     * Passes the budget entity behind the clicked row to the callback.
     */
    public ItemClickListener<BudgetItemViewModel> itemClickListener = new ItemClickListener<BudgetItemViewModel>() {
        @Override
        public void onItemClick(BudgetItemViewModel budgetItemViewModel) {

            LogManager.getLogger(TAG).debug("==> onItem click");
            if (callback != null) {
                callback.onCatelogItemClick(budgetItemViewModel.getBudget());
            }
        }
    };

    /**
     * The callback must be non-null here because its context is read at once and used for all
     * string lookups.
     */
    public CatelogExpenseViewModel(ViewCallback callback) {
        this.callback = callback;
        context = this.callback.getContext();
    }


    @Override
    public void bind(UserCatelogExpenseList o) {
        if (o == null) {
            return;
        }

        double budget = o.getSheet_total_budget();
        double expense = o.getSheet_total_expense();

        // The totals are rounded to two decimals and stored before the format methods run, because
        // those methods read these fields rather than the raw values.
        totalBudget.set(MoneyUtils.round(budget, 2));
        totalExpense.set(MoneyUtils.round(expense, 2));

        budgetText.setValue(formatBudget());
        expenseText.setValue(formatExpense());
        differenceText.setValue(formatDifference());


        int percentage;
        // Over budget shows an empty bar and the over-step hint in red.
        if (expense > budget) {

            percentage = 0;
            hintText.setValue(context.getResources().getString(R.string.hint_budget_over_step));
            hintColor.set(Color.parseColor("#FF5A5B"));

        } else {

            // Progress is the share of the budget still left, on a 0 to 1000 scale: a budget of
            // 500 with 100 spent gives (400 / 500) * 1000 = 800. A positive share below 1, e.g.
            // 0.05 left of 10000 giving 0.005, is raised to 1 so a bar with money left is never
            // drawn empty, and equal budget and expense give 0.
            double progressValue = (budget - expense) / (float) budget * 1000;
            if (progressValue > 0 && progressValue < 1) {
                percentage = 1;
            } else {
                percentage = (int) progressValue;
            }

            hintText.setValue(context.getResources().getString(R.string.hint_budget_left));
            hintColor.set(Color.parseColor("#999999"));
        }

        progress.set(percentage);

        // The item list is rebuilt from scratch on every bind, with one new view model per catelog
        // budget.
        items.clear();
        List<UserBudgetBase> budgets = o.getBudgetList();
        if (budgets != null && budgets.size() > 0) {
            emptyVisible.set(false);

            for (UserBudgetBase budgetItem : budgets) {
                BudgetItemViewModel itemViewModel = new BudgetItemViewModel(context);
                itemViewModel.bind(budgetItem);
                items.add(itemViewModel);
            }
        } else {
            emptyVisible.set(true);
        }

        // empty reflects the sheet's total expense rather than the item list, and zero or negative
        // expense counts as empty.
        empty.set(expense <= 0);

        // Called after the items are rebuilt so the list view picks up the new contents.
        if (callback != null) {
            callback.onRecyclerViewDataSetChanged();
        }

        // An unparseable budget month gives 0, so the forecast then shows at any time; otherwise
        // it shows once today's start is later than the parsed budget month time.
        long budgetTime = DateHelper.parseMillisOrZero(o.getBudget_time(), "yyyyMM");
        budgetStatus.setShowForecast(DateHelper.getTodayStart() > budgetTime);
        // The amount-left part shows only while the expense does not exceed the budget.
        budgetStatus.setShowBudgetLeft(budget >= expense);

        // Window status is 0 for a current month with items, 1 for a past month with items, 2 for
        // a current month with no items and 3 for a past month with no items.
        int status_window = 0;
        long now = System.currentTimeMillis();
        // Once now is past the end of the budget month the budget counts as history: the modify
        // menu is disabled and the current month is queried.
        if (now > DateHelper.getCurrentMonthEndMillis(o.getBudget_time(), "yyyyMM")) {
            //history budgets
            status_window = 1;

            if (callback != null) {
                ItemViewModel menuVM = callback.getMenuItemVM();
                if (menuVM != null) {
                    menuVM.setEnabled(false);
                }
                callback.onQueryCurrentMonthBudget();
            }

            if (emptyVisible.get()) {
                status_window = 3;
            }

        } else {

            // For a current budget month the modify menu is enabled again, because an earlier bind
            // of a past month may have disabled it.
            ItemViewModel menuVM = callback.getMenuItemVM();
            if (menuVM != null) {
                menuVM.setEnabled(true);
            }


            if (emptyVisible.get()) {
                //current budget but empty data
                status_window = 2;
            }


        }

        if (callback != null) {
            callback.onWindowStatusNotify(status_window);
        }

    }

    /**
     * The open-new button shows when there is no record or its status is -1; the label always
     * names the current bill month.
     */
    public void bindOpenNew(UserBudgetDb db) {
        long now = System.currentTimeMillis();
        String month = DateHelper.getBillMonthKey(now);
        if (db == null) {
            openNewVisible.set(true);
        } else {
            if (db.getStatus().intValue() == -1) {
                openNewVisible.set(true);
            } else {
                openNewVisible.set(false);
            }
        }

        String openText = context.getResources().getString(R.string.format_open_new_month_budget, DateHelper.removeLeadingZeros(DateHelper.convertDatePattern(month, "yyyyMM", "MM月")));
        openNewText.setValue(openText);

    }

    /**
     * Each format method returns null if the string lookup or the formatting throws.
     */
    public String formatExpense() {
        String expenseSummary = null;
        try {
            double expense = totalExpense.get();
            expenseSummary = String.format(context.getResources().getString(R.string.format_total_expense), MoneyUtils.normalize(MoneyUtils.toText(expense)));
        } catch (Exception e) {
        }

        return expenseSummary;
    }

    public String formatBudget() {
        String budget = null;
        try {
            double bud = totalBudget.get();
            budget = String.format(context.getResources().getString(R.string.format_total_budget), MoneyUtils.normalize(MoneyUtils.toText(bud)));
        } catch (Exception e) {
        }
        return budget;
    }

    public String formatDifference() {
        String difference = null;
        try {
            // The absolute difference is used, so 200 over and 200 under both show 200; whether
            // the money is left or overspent comes from hintText.
            double diff = Math.abs(totalBudget.get() - totalExpense.get());
            difference = MoneyUtils.normalize(MoneyUtils.toText(diff));

        } catch (Exception e) {
        }
        return difference;
    }

    @Override
    public void onClick(View view) {

        if (callback != null) {
            callback.onBudgetModifyMenuClick();
        }
    }

    /**
     * bind expense forecast view part
     *
     * @param sheetExpenseList data
     */
    public void bindSheet(SheetExpenseList sheetExpenseList) {

        if (sheetExpenseList == null) {
            return;
        }

        // Without a callback, no chart is built and the forecast text is cleared.
        if (callback != null) {

            ForecastChartBuilder builder = new ForecastChartBuilder(context);
            builder.buildChart(sheetExpenseList);
            this.sheetItems.set(builder);

            String budgetMonth = sheetExpenseList.getBudget_time();
            // remaining is total days minus jz days, and cash is the budget minus the current
            // total cash; either one may be zero or negative.
            int remaining = sheetExpenseList.getTotal_days() - sheetExpenseList.getJz_days();
            double cash = sheetExpenseList.getSheet_budget() - sheetExpenseList.getCurrent_total_cash();


            if (remaining > 0) {


                if (cash >= 0) {

                    // Spreads what is left over the remaining days: a budget of 3000 with 1800
                    // spent and 12 days remaining gives 1200 / 12 = 100 per day.
                    double dailyMax = cash / remaining;
                    dailyMax = MoneyUtils.round(dailyMax, 2);
                    String dailyMaxStr = MoneyUtils.normalize(MoneyUtils.toText(dailyMax));

                    forecastText.setValue(String.format(context.getResources().getString(R.string.format_expense_forecast), remaining, dailyMaxStr));
                } else {

                    // Over budget with days still remaining reports the overrun, e.g. 3200 spent
                    // against 3000 gives 200.
                    double sub = Math.abs(cash);

                    sub = MoneyUtils.round(sub, 2);

                    String subStr = MoneyUtils.normalize(MoneyUtils.toText(sub));

                    forecastText.setValue(context.getResources().getString(R.string.format_budget_over_step, remaining, subStr));
                }


            } else {

                // With no days remaining, a past month gets a final success or failure message,
                // while the current month shows no forecast text.
                boolean isCurrentMonth = budgetMonth.equals(DateHelper.getBillMonthKey(System.currentTimeMillis()));
                if (!isCurrentMonth) {
                    //budget at history

                    if (cash >= 0) {

                        forecastText.setValue(context.getResources().getString(R.string.label_budget_will_success_last_day));

                    } else {
                        double sub = Math.abs(cash);

                        sub = MoneyUtils.round(sub, 2);

                        String subStr = MoneyUtils.normalize(MoneyUtils.toText(sub));

                        forecastText.setValue(context.getResources().getString(R.string.format_budget_failure_last_day, subStr));
                    }

                } else {

                    //last day
                    forecastText.setValue(null);
                }

            }


        } else {
            forecastText.setValue(null);
        }


    }

    /**
     * Passes the current bill month key whatever month is bound.
     */
    public void onOpenNewClick(View v) {

        long now = System.currentTimeMillis();
        String month = DateHelper.getBillMonthKey(now);
        if (callback != null) {
            callback.onOpenNewButtonClick(month);
        }
    }


}
