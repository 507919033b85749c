/*
 * Turns one expense category record into observable fields for a bound list row and into a slice
 * of the custom pie chart. bind and setItemEntity fill the name, the raw total and a formatted
 * amount text. The caller sets the colour and the category id separately. The slice colour reads
 * 0, the ObservableInt default, until setColor runs.
 */
package com.selravo.wjz.home.chart;

import android.databinding.ObservableInt;

import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.widget.CustomPieChartLayout;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * One category of the expense-category card: a pie slice and a row with colour, name and amount.
 */
public class ExpenseCategoryViewModel extends BaseBindViewModel<ExpenseCatelogItemEntity>
        implements CustomPieChartLayout.PieChartItem {
    public final ObservableInt color = new ObservableInt();
    public final ObservableString categoryName = new ObservableString();
    public final ObservableString amountText = new ObservableString();
    /**
     * Not filled by bind or setItemEntity; it stays 0 until setCatelogId is called.
     */
    private long catelogId;
    private double totalCash;

    @Override
    public void bind(ExpenseCatelogItemEntity data) {
        setItemEntity(data);
    }

    public void setItemEntity(ExpenseCatelogItemEntity entity) {
        categoryName.setValue(entity.getCatelog_name());
        setTotalCash(entity.getTotal_cash());
        // The row text is built by MoneyUtils from the entity total, while totalCash and
        // getPieValue keep the raw figure. The text and the slice size therefore come from
        // different values.
        amountText.setValue(MoneyUtils.format(MoneyUtils.round(entity.getTotal_cash())));
    }

    public void setColor(int color) {
        this.color.set(color);
    }

    public long getCatelogId() {
        return catelogId;
    }

    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
    }

    @Override
    public float getPieValue() {
        return (float) totalCash;
    }

    @Override
    public int getPieColor() {
        return color.get();
    }

    @Override
    public String getPieLabel() {
        // The slice label is the same string the row shows as the category name.
        return categoryName.getValue();
    }
}
