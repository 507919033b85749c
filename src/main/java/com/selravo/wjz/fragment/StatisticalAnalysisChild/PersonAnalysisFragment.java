/*
 * Shows a person's income, expense and balance for a period, plus pie charts of expense and income
 * by category or member. The presenter is created on the first user-visible call, and joinChart
 * then wires each chart and its tab bar to it. The presenter answers through the show methods,
 * which fill text views and charts and store each list's total. Tapping a slice sends that slice's
 * item, with the matching total attached, back to the presenter. A tap depends on state gathered
 * earlier: the list the chart passed to its listener and the total stored by showExpenseList or
 * showIncomeList.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.presenter2.PersonAnalysisPresenter;
import com.selravo.wjz.mvp.view.PersonAnalysisView;
import com.selravo.wjz.ui.view.WPieChart;
import com.selravo.wjz.ui.view.WTabLayout;
import com.selravo.wjz.utils.MoneyUtils;

import java.util.List;

/**
 * 个人分析: income, expense and balance of the chosen period, with the expense and income
 * categories (or members) as pies.
 */
public class PersonAnalysisFragment extends BaseFragment implements PersonAnalysisView {

    /**
     * Null until the first user-visible call.
     */
    private PersonAnalysisPresenter presenter;
    /**
     * The period's expense and income totals, which a tapped slice hands on as its share's base.
     */
    private double expenseTotal;
    private double incomeTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_analysis;
    }

    @Override
    protected void onFirstUserVisible() {
        // The listeners set up below call presenter, so it is assigned before they are wired.
        presenter = new PersonAnalysisPresenter(this);
        setPresenter(presenter);
        // The boolean fixes which total a tapped slice uses and which pie the presenter reloads:
        // true for the expense pie here, false for the income pie on the next line.
        joinChart((WPieChart) getView(R.id.wpc_person_expense), (WTabLayout) getView(R.id.tl_person_expense_type), true);
        joinChart((WPieChart) getView(R.id.wpc_person_income), (WTabLayout) getView(R.id.tl_person_income_type), false);
    }

    /**
     * A tapped slice opens its item's chart; the tabs switch the pie between categories (0) and
     * members (1).
     */
    private void joinChart(WPieChart chart, WTabLayout tabs, final boolean isExpense) {
        chart.setOnChartValueSelectedListenerView(new WPieChart.OnChartSelectListener() {
            // Holds the last list the chart handed over; slice taps index into it, so a tap reads
            // whatever list the chart delivered most recently.
            private List<? extends UserCatelogNameIconCount> items;

            @Override
            public void onChartSelectListener(Entry entry, Highlight h) {
                // The highlight's x is the slice's index into the list, so tapping the third slice
                // gives x 2.0 and items.get(2).
                UserCatelogNameIconCount item = items.get((int) h.getX());
                // The total is read at tap time, so the item gets the value most recently stored,
                // for example an expense total of 1000.0 after showExpenseList(list, 1000.0).
                item.setTotalValue(isExpense ? expenseTotal : incomeTotal);
                presenter.openChartDetail(item);
            }

            @Override
            public void onChartSelectListener() {
            }

            @Override
            public void onChartSelectListener(List<? extends UserCatelogNameIconCount> results) {
                items = results;
            }
        });
        // Both tab bars use the same title array, so a given position means the same type in
        // either one.
        tabs.setTabs(getResources().getStringArray(R.array.person_analysis_type_titles));
        tabs.setOnTabSelectedListener(new WTabLayout.TabSelectionListener() {
            @Override
            public void onTabSelected(int position) {
                // Passing isExpense lets one presenter method tell which of the two pies the tab
                // belongs to.
                presenter.onTypeSelected(position, isExpense);
            }
        });
    }

    @Override
    public boolean shouldSetNavigationBar() {
        return false;
    }

    @Override
    public void showPieChart(double income, double cost, double result, double incomePercent, double costPercent,
                             double resultPercent, int resultColorRes) {
        ((TextView) getView(R.id.tv_person_income)).setText(MoneyUtils.formatMoney(income));
        ((TextView) getView(R.id.tv_person_cost)).setText(MoneyUtils.formatMoney(cost));
        TextView resultText = getView(R.id.tv_person_result);
        resultText.setText(MoneyUtils.formatMoney(result));
        // resultColorRes is a colour resource id chosen by the presenter, not a colour value;
        // getColor turns it into one.
        resultText.setTextColor(getResources().getColor(resultColorRes));
    }

    @Override
    public void showExpenseList(List<UserCatelogNameIconCount> list, double total) {
        // Stored before the chart is redrawn, so any tap on the new data finds the matching total.
        expenseTotal = total;
        ((WPieChart) getView(R.id.wpc_person_expense)).setCatalogData(list, true);
    }

    @Override
    public void showIncomeList(List<UserCatelogNameIconCount> list, double total) {
        // Same as the expense case: this total becomes the base of a tapped income slice.
        incomeTotal = total;
        ((WPieChart) getView(R.id.wpc_person_income)).setCatalogData(list, false);
    }

    @Override
    public void showDataType(String periodDesc) {
        ((TextView) getView(R.id.tv_person_period)).setText(periodDesc);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so asking for the wrong view type compiles and only fails with
        // ClassCastException where the result is used.
        return (T) getRootView().findViewById(id);
    }
}
