/*
 * Shows the expense and income totals in a header, each prefixed with the currency symbol that
 * PresenterController gives for the current currency. The constructor inflates the layout into
 * this view and binds the three text views. setAmounts fills both totals, while setBaoXiaoHad
 * relabels the expense title and shows one amount.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.MoneyUtils;

/**
 * 账目下的统计，支出，收入
 */

public class LayoutResultCostIncome extends LinearLayout {

    private TextView reimbursedText; // 支出标题，报销时显示已报销
    private TextView expenseText; // 支出
    private TextView incomeText; // 收入

    public LayoutResultCostIncome(Context context) {
        this(context, null);
    }

    public LayoutResultCostIncome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutResultCostIncome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * The layout is inflated into this LinearLayout, so the bound text views are its descendants.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.account_second_header_view_whitebg,
                this);
        bindViews(view);
    }

    /**
     * Unlike setAmounts, this skips formatMoneyText and leaves the income text unchanged.
     */
    public void setBaoXiaoHad(double totalAmount) {

        reimbursedText.setText("已报销");
        String cost = MoneyUtils.toMoneyString(totalAmount);
        cost = formatAmount(cost);
        expenseText.setText(cost);
    }

    private String formatAmount(String totalAmount) {
        // The currency is looked up on every call, so each amount uses the symbol current at that
        // moment.
        String currency = PresenterController.getInstance().getCurrency();
        return PresenterController.getInstance().getCurrencySymbol(currency) + totalAmount;
    }

    private void bindViews(View view) {
        expenseText = (TextView) view.findViewById(R.id.tv_zhichu_headerview);
        incomeText = (TextView) view.findViewById(R.id.tv_shouru_headerview);
        reimbursedText = (TextView) view.findViewById(R.id.tv_headview_cost_txt);
    }

    /**
     * Both amounts go through the same steps: money string, then formatMoneyText, then the
     * currency prefix.
     */
    public void setAmounts(double cost, double income) {
        String costMoney = MoneyUtils.formatMoneyText(
                MoneyUtils.toMoneyString(cost));
        costMoney = formatAmount(costMoney);
        expenseText.setText(costMoney);

        String incomeMoney = MoneyUtils.formatMoneyText(
                MoneyUtils.toMoneyString(income));
        incomeMoney = formatAmount(incomeMoney);
        incomeText.setText(incomeMoney);
    }
}
