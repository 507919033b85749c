/*
 * Turns one day's spending record into a point of the custom line chart, with the date string as
 * label and the day's total as value.
 */
package com.selravo.wjz.home.chart;

import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import com.selravo.wjz.home.widget.CustomLineChartLayout;

/**
 * One day of the spending-trend card: the date and that day's total.
 */
public class ConsumeTrendItemViewModel implements CustomLineChartLayout.LineChartItem {
    private String date;
    private double cash;

    public void bindEntity(ConsumeTredItemEntity entity) {
        date = entity.getDate();
        cash = entity.getDate_cash();
    }

    @Override
    public float getLineValue() {
        // The chart works in floats, so the double amount is narrowed here.
        return (float) cash;
    }

    @Override
    public String getLineLabel() {
        return date;
    }
}
