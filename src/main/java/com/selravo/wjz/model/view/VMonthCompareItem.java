/*
 * Row model comparing one month's income and spending. Each setter stores the raw number and
 * pushes formatted text into an observable that the bound view reads.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;

import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

public class VMonthCompareItem extends BaseViewModel {
    private long timeStemp;

    public final ObservableField<String> txt_month = new ObservableField<>();

    /**
     * Also fills the month label through DateHelper.formatTime with the pattern "yyyy年MM月".
     */
    public void setTimeStemp (long time) {
        this.timeStemp = time;
        txt_month.set(DateHelper.formatTime(time,"yyyy年MM月"));
    }

    public final ObservableField<String> txt_income = new ObservableField<>();

    private double income;
    public void setIncome(double income) {
        this.income = income;
        txt_income.set(MoneyUtils.toDisplayText(MoneyUtils.formatMoney(income)));
    }

    public double getIncome() {

        return income;
    }

    public final ObservableField<String> txt_cash = new ObservableField<>();

    private double cash;
    public void setCash (double cash) {
        this.cash = cash;
        txt_cash.set(MoneyUtils.toDisplayText(MoneyUtils.formatMoney(cash)));
    }

    public double getCash () {
        return cash;
    }

    public final ObservableField<String> txt_surplus = new ObservableField<>();

    private double surplus;
    /**
     * Derived from the stored income and cash, so it must be called after setIncome and setCash;
     * for example, income 5000 and cash 3200 give a surplus of 1800.
     */
    public void setSurplus() {
        this.surplus = income - cash;
        txt_surplus.set(MoneyUtils.toDisplayText(MoneyUtils.formatMoney(surplus)));
    }

    public double getSurplus () {
        return surplus;
    }
}
