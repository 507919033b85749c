/*
 * Renders head results into NewBillHeadViewModel. Each show method turns an entity into three
 * two-line spans and sets the mode flags that the view model's tap handlers read. showItems must
 * run before any show method, since they all write to the stored view model. showId hands the
 * latest bill time to the view model, which forwards it to its listener.
 */
package com.selravo.wjz.newbillpage.view;

import android.content.Context;

import com.selravo.wjz.mvp.base.PresenterContract;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.viewmodel.NewBillHeadViewModel;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;

public class NewBillView implements NewBillPageContract.View2 {
    private NewBillPageContract.Presenter presenter;
    private Context context;
    private NewBillHeadViewModel viewModel;

    public NewBillView(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setPresenter(NewBillPageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBillHead(String month, NewBillHeadEntity entity) {
        // The month key is reformatted from the yyyyMM pattern to the M pattern and put in front
        // of the cost and income labels.
        viewModel.costText.set(SpanBuilder.buildTwoLineSpan(context,
                DateHelper.reformatDate(month, "yyyyMM", "M") + "月支出",
                entity.getCost()));
        viewModel.incomeText.set(SpanBuilder.buildTwoLineSpan(context,
                DateHelper.reformatDate(month, "yyyyMM", "M") + "月收入",
                entity.getIncome()));
        viewModel.balanceText.set(SpanBuilder.buildTwoLineSpan(context, "本月结余", entity.getBalance()));
        viewModel.setMonth(month);
        // Bill mode: month filtering on and budget mode off, so taps open bill search lists.
        viewModel.setMonthFilter(true);
        viewModel.setBudgetMode(false);
    }

    @Override
    public void showBudgetHead(String month, NewBillBudgetHeadEntity entity) {
        viewModel.costText.set(SpanBuilder.buildTwoLineSpan(context, entity.getCostTxt(), entity.getCost()));
        // Same rule as NewBillBudgetHeadEntity.getBudgetDisplay: an empty or "0" budget shows only
        // its label, as a single-line span.
        if (StringUtil.isEmpty(entity.getBudget()) || (entity.getBudget().equals("0"))) {
            viewModel.incomeText.set(SpanBuilder.buildSpan(context, entity.getBugetTxt()));
        } else {
            viewModel.incomeText.set(SpanBuilder.buildTwoLineSpan(context, entity.getBugetTxt(), entity.getBudget()));
        }
        viewModel.balanceText.set(SpanBuilder.buildTwoLineSpan(context, "笔数", String.valueOf(entity.getCount())));
        viewModel.setMonth(month);
        // Budget mode: a tap on the income slot opens budget settings instead of an income list.
        viewModel.setMonthFilter(false);
        viewModel.setBudgetMode(true);
    }

    @Override
    public void attachPresenter(NewBillPageContract.Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence msg) {
        // empty.
    }

    @Override
    public void showItems(NewBillHeadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void showId(long id) {
        viewModel.updateLatestBillTime(id);
    }
}
