package com.selravo.wjz.fragment.StatisticalAnalysisChild;

import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.presenter2.PersonAnalysisPresenter;
import com.selravo.wjz.mvp.view.PersonAnalysisView;
import com.selravo.wjz.ui.view.WPieChart;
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
    private PersonAnalysisPresenter presenter9;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_analysis;
    }

    @Override
    protected void onFirstUserVisible() {
        presenter9 = new PersonAnalysisPresenter(this);
        setPresenter(presenter9);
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
        resultText.setTextColor(getResources().getColor(resultColorRes));
    }

    @Override
    public void showExpenseList(List<UserCatelogNameIconCount> list, double total) {
        ((WPieChart) getView(R.id.wpc_person_expense)).setCatalogData(list, true);
    }

    @Override
    public void showIncomeList(List<UserCatelogNameIconCount> list, double total) {
        ((WPieChart) getView(R.id.wpc_person_income)).setCatalogData(list, false);
    }

    @Override
    public void showDataType(String periodDesc) {
        ((TextView) getView(R.id.tv_person_period)).setText(periodDesc);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) getRootView2().findViewById(id);
    }
}
