/*
 * Models one date section header in a bill list: a date string, that day's income and cost totals,
 * and an expanded flag that starts true. The date string is rendered as a smart date followed by a
 * relative-day label. The totals are rendered as styled amount text that shows a blank in place of
 * the zero side when only one side is non-zero.
 */
package com.selravo.wjz.model.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

import java.io.Serializable;

public class SectionUserBill implements Serializable {
  private String clientSelfUserDate;

  public String getClientSelfUserDate() {
    return clientSelfUserDate;
  }

  public void setClientSelfUserDate(String clientSelfUserDate) {
    this.clientSelfUserDate = clientSelfUserDate;
  }

  private double income;

  private double cost;

  public double getIncome() {
    return income;
  }

  public void setIncome(double income) {
    this.income = income;
  }

  public double getCost() {
    return cost;
  }

  public void setCost(double cost) {
    this.cost = cost;
  }

  /**
   * Public, and also reachable through the accessors below, so both paths read and write the same
   * flag.
   */
  public boolean isExpanded = true;

  public boolean isExpanded() {
    return isExpanded;
  }

  public void setExpanded(boolean expanded) {
    isExpanded = expanded;
  }


  public SpannableStringBuilder getOnlyShowYearMonthDayAndBottomWeek(Context context) {
    // Both DateHelper calls take the same stored date string; the date goes first in the big style
    // and the label second in a smaller style.
    String weekFormat = DateHelper.getRelativeDayLabel(this.getClientSelfUserDate());

    return SpanBuilder.buildConcatSpan(context, DateHelper.formatYyyyMMddAsSmartDate(this.getClientSelfUserDate()), R.style.txt_big_number_style, "" +
            weekFormat, R.style.txt_small_number_style_new_3_1);
  }


  public SpannableStringBuilder getCostAndIncomeForSearchResult(Context context, String sign) {


    String costFormat = "0";
    String inComeFormat = "0";
     if(getCost() != 0){
       costFormat = MoneyUtils.toDisplayText(MoneyUtils.formatAmount(getCost()));
     }
    if(getIncome() != 0){
      inComeFormat = MoneyUtils.toDisplayText(MoneyUtils.formatAmount(getIncome()));
    }

      // The layout depends on which totals came out as "0". With only cost non-zero, a blank
      // stands in for income and the cost follows. With only income non-zero, a blank comes first
      // and the income follows. When both are non-zero or both are zero, income comes first and
      // then cost.
      if("0".equals(inComeFormat) && !"0".equals(costFormat)){
        return SpanBuilder.buildConcatSpan(context, " ", R.style.txt_income_number_style_new_3_1, sign + "" + costFormat, R.style.txt_cost_number_style_new_3_1);
      }else if((!"0".equals(inComeFormat)) && "0".equals(costFormat)){
        return SpanBuilder.buildConcatSpan(context, " ", R.style.txt_cost_number_style_new_3_1, sign + "" + inComeFormat, R.style.txt_income_number_style_new_3_1);
      }else{
        return SpanBuilder.buildConcatSpan(context, sign + "" + inComeFormat, R.style.txt_income_number_style_new_3_1, sign + "" + costFormat, R.style.txt_cost_number_style_new_3_1);
      }

  }
}
