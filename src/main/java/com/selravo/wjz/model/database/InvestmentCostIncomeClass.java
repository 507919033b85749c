/*
 * Holds one record of cost and income totals with a time, a name, a user_sheet_child_id and an
 * example flag, and renders the amounts as styled text. Both render methods read only the cost and
 * income fields and format them through MoneyUtils. They then hand the pieces to
 * SpanBuilder.buildConcatSpan, which joins two strings, each with its own text style.
 */
package com.selravo.wjz.model.database;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.MoneyUtils;

public class InvestmentCostIncomeClass extends BaseModel2 {

    private long time;

    private double cost;

    private double income;

    private String name;


    private long user_sheet_child_id;


    private boolean isExample;


    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }



    public SpannableStringBuilder getCostAndIncome(Context context, String sign) {
        // A zero amount skips the formatter and shows the literal "0"; any other value goes
        // through formatAmount and then toDisplayText, and the same holds for income on the next
        // line.
        String costFormat = getCost() != 0 ? MoneyUtils.toDisplayText(MoneyUtils.formatAmount(getCost())) : "0";
        String inComeFormat = getIncome() != 0 ? MoneyUtils.toDisplayText(MoneyUtils.formatAmount(getIncome())) : "0";

        // Income is labelled "进:" and cost "出:", each followed by the caller's currency sign; for
        // example, sign "¥" and zero income give "进:¥0".
        inComeFormat = "进:" + sign + "" + inComeFormat;
        costFormat = "出:" + sign + "" + costFormat;


        // Income is passed first, so it shows before cost, and each part keeps its own number
        // style.
        return SpanBuilder.buildConcatSpan(context, inComeFormat, R.style.txt_income_number_style, costFormat, R.style.txt_cost_number_style);
    }

    public SpannableStringBuilder getCostIncomeBalance(Context context, String sign) {
        // Positive when income exceeds cost; for example, income 300 and cost 500 give -200, which
        // the else branch renders as "-", then the sign, then the formatted 200.
        double DiffAmount =  getIncome() -getCost()  ;
        String differAmountString = "";
        if (DiffAmount > 0) {
            //差为正
            differAmountString =  sign + MoneyUtils.toDisplayText(MoneyUtils.formatAmount(DiffAmount));
        } else {
            //差为负
            differAmountString = "-" + sign+  MoneyUtils.toDisplayText(MoneyUtils.formatAmount(Math.abs(DiffAmount)));
        }

        return SpanBuilder.buildConcatSpan(context, "差额", R.style.txt_small_number_style, differAmountString, R.style.txt_small_number_style);
    }
}
