/*
 * Turns one month's expense sheet into the data for a spending trend chart. After building with a
 * Context, the caller calls buildChart and then reads the public fields. First it sets the scalar
 * fields: date labels, forecastAmount and overBudget. Then it clears charts and refills it with
 * two series of recorded points, split where the values cross the budget. A dashed forecast series
 * from the last recorded day is added only when days remain. A null sheet returns before anything
 * is touched, so every field keeps the result of the previous call.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.graphics.Color;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.chart.ChartPoint;
import com.selravo.wjz.budget.chart.ChartSeries;
import com.selravo.wjz.budget.entity.SheetDateExpense;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预测趋势图表数据构建器
 */
public class ForecastChartBuilder {

    /**
     * Rebuilt on every call that gets past the null check; series are added in drawing order.
     */
    public List<ChartSeries> charts = new ArrayList<>();
    public float forecastAmount;
    public String startLabel;
    public String endLabel;
    public int lastDayIndex;
    public boolean overBudget;
    private int overBudgetColor;
    private int withinBudgetColor;
    private Context context;

    public ForecastChartBuilder(Context context) {
        this.context = context;
        overBudgetColor = Color.parseColor("#FF5A5B");
        withinBudgetColor = Color.parseColor("#3FBEA8");
    }

    public void buildChart(SheetExpenseList data) {

        if (data == null) {
            return;
        }

        // Zero-based index of the month's last day, for example 29 for a 30-day month.
        lastDayIndex = data.getTotal_days() - 1;
        double budget = data.getSheet_budget();

        double current_total_cash = data.getCurrent_total_cash();
        int jz_days = data.getJz_days();
        int total_days = data.getTotal_days();
        // Days not yet recorded, for example 30 total minus 12 recorded leaves 18.
        int left_days = total_days - jz_days;
        // Average spend per recorded day, for example 600 over 12 days gives 50; the division is
        // on doubles, so 0 recorded days gives Infinity or NaN instead of an exception.
        double avg_daily_cash = data.getCurrent_total_cash() / jz_days;

        String budget_time = data.getBudget_time();
        // Both month bounds come from budget_time read as a yyyyMM string; the start millis is
        // also the base for the forecast date below.
        long monthStartTime = DateHelper.getCurrentMonthStartMillis(budget_time, "yyyyMM");
        long monthEndTime = DateHelper.getCurrentMonthEndMillis(budget_time, "yyyyMM");
        String start_label_day = DateHelper.formatTime(monthStartTime, "MM-dd");
        String end_label_day = DateHelper.formatTime(monthEndTime, "MM-dd");

        startLabel = DateHelper.removeLeadingZeros(start_label_day);
        endLabel = DateHelper.removeLeadingZeros(end_label_day);

        // When spending is at or under budget the budget itself becomes forecastAmount. Otherwise
        // the sheet's own month forecast is used, or the actual total once no days remain, for
        // example 3200 against a budget of 3000 on the last day.
        if (budget >= current_total_cash) {
            forecastAmount = (float) budget;
            overBudget = true;
        } else {
            if (left_days > 0) {
                forecastAmount = (float) data.getMonthForcastExpense();
            } else {
                forecastAmount = (float) current_total_cash;
            }
            overBudget = false;
        }

        // Cleared after the scalar fields are set, so an empty expense list still leaves updated
        // labels and amounts but no series.
        charts.clear();
        List<SheetDateExpense> dateExpenseList = data.getDateExpenseList();
        if (dateExpenseList == null || dateExpenseList.size() == 0) {
            return;
        }

        // The newest recorded day anchors the start of either forecast line.
        SheetDateExpense lastExpense = dateExpenseList.get(dateExpenseList.size() - 1);

        if (dateExpenseList != null && dateExpenseList.size() > 0) {
            // 绘制已记实际数据
            ChartSeries series = new ChartSeries();
            List<ChartPoint> points = new ArrayList<>();
            ChartSeries overBudgetSeries = new ChartSeries();
            List<ChartPoint> overBudgetPoints = new ArrayList<>();
            // handling switches every later point into the over-budget series and is never reset.
            // addLastPoint puts the first switched point into both lists so the two lines meet.
            boolean addLastPoint = false;
            boolean handling = false;
            for (int i = 0; i < dateExpenseList.size(); i++) {
                SheetDateExpense sheetDateExpense = dateExpenseList.get(i);

                // The switch happens only when a point over budget is followed by another over
                // budget, or is the first point. With budget 300 and values 100, 250, 320, 400,
                // the 320 point goes to both series and 400 only to the second. A lone point over
                // budget, or a last point over budget, stays in the first series.
                if (!handling && sheetDateExpense.getCash() > budget) {
                    if ((i + 1) <= dateExpenseList.size() - 1 && dateExpenseList.get(i + 1).getCash() > budget) {
                        handling = true;
                        addLastPoint = true;
                    }
                    // On the first point there is no earlier line to join, so the point is not
                    // duplicated.
                    if (i == 0) {
                        handling = true;
                        addLastPoint = false;
                    }
                }

                ChartPoint chartPoint = new ChartPoint(sheetDateExpense.getIndex(), (float) sheetDateExpense.getCash());
                String label_day = DateHelper.convertDatePattern(sheetDateExpense.getDate_desc(), "yyyyMMdd", "MM-dd");
                label_day = DateHelper.removeLeadingZeros(label_day);
                chartPoint.setBottomLabel(label_day);
                // The top label is the day's cash rounded to 2 decimals and put into the
                // money-unit string.
                String formatMoney = context.getResources().getString(R.string.format_money_unit, MoneyUtils.formatMoney(MoneyUtils.toPlainText(MoneyUtils.round(sheetDateExpense.getCash(), 2))));
                chartPoint.setTopLabel(formatMoney);
                // Each point is colored by its own value, whichever series it ends up in.
                chartPoint.setColor(sheetDateExpense.getCash() > budget ? overBudgetColor : withinBudgetColor);
                if (!handling) {
                    // 未超支日
                    points.add(chartPoint);
                } else {
                    // 已超支
                    if (addLastPoint) {
                        addLastPoint = false;
                        points.add(chartPoint);
                    }
                    overBudgetPoints.add(chartPoint);
                }
            }
            // Both series are always added, first the within-budget one, even when one has no
            // points; they differ only in color and dash style.
            series.setPoints(points);
            series.setColor(withinBudgetColor);
            series.setGradientColor(withinBudgetColor);
            series.setFillMode(1);
            series.setDashStyle(0);
            charts.add(series);
            overBudgetSeries.setPoints(overBudgetPoints);
            overBudgetSeries.setColor(overBudgetColor);
            overBudgetSeries.setGradientColor(overBudgetColor);
            overBudgetSeries.setFillMode(1);
            overBudgetSeries.setDashStyle(2);
            charts.add(overBudgetSeries);
        }

        // Without remaining days no forecast series is added.
        if (left_days > 0) {
            // Under budget with more than 7 recorded days a forecast line is drawn. Over budget
            // the line below is drawn. Under budget with 7 or fewer days nothing is drawn.
            if (budget >= current_total_cash && jz_days > 7) {
                ChartSeries series = new ChartSeries();
                List<ChartPoint> points = new ArrayList<>();

                ChartPoint current = new ChartPoint(lastExpense.getIndex(), (float) lastExpense.getCash());
                String label_day = DateHelper.convertDatePattern(lastExpense.getDate_desc(), "yyyyMMdd", "MM-dd");
                label_day = DateHelper.removeLeadingZeros(label_day);
                current.setBottomLabel(label_day);
                String formatMoney = context.getResources().getString(R.string.format_money_unit, MoneyUtils.formatMoney(MoneyUtils.toPlainText(MoneyUtils.round(lastExpense.getCash(), 2))));
                current.setTopLabel(formatMoney);
                current.setColor(withinBudgetColor);
                points.add(current);

                // Linear projection to month end, for example 50 a day over 30 days gives 1500.
                double forcast_end_cash = total_days * avg_daily_cash;
                // 预计月末花销可能超预算情况
                if (forcast_end_cash >= budget) {
                    // Days until the budget runs out at the average pace, for example (1200 - 600)
                    // / 50 = 12; the end point sits 12 index steps after the last record, at the
                    // budget height.
                    float remaining_days = (float) ((budget - current_total_cash) / avg_daily_cash);
                    ChartPoint end = new ChartPoint(lastExpense.getIndex() + remaining_days, (float) budget);
                    long time = monthStartTime;
                    // Both branches add jz_days plus remaining_days whole or fractional days in
                    // milliseconds to the month start. For example, 12 recorded and 12 remaining
                    // gives 24 days after the start.
                    if (Math.floor(remaining_days) == remaining_days) {
                        // 整数天
                        time = (long) (time + ((jz_days + (Math.floor(remaining_days))) * 24 * 60 * 60 * 1000));
                    } else {
                        time = (long) (time + ((jz_days + remaining_days) * 24 * 60 * 60 * 1000));
                    }
                    String tip = context.getResources().getString(R.string.format_forcast_over_spend_date, DateHelper.removeLeadingZeros(DateHelper.formatTime(time, "MM-dd")));
                    end.setTopLabel(tip);
                    points.add(end);
                } else {
                    // The projection stays under budget, so the line ends on the last day at the
                    // projected total and is labeled with that amount.
                    ChartPoint end = new ChartPoint(total_days - 1, (float) (total_days * avg_daily_cash));
                    String tip = context.getResources().getString(R.string.format_forcast_expense_in_end, MoneyUtils.formatMoney(MoneyUtils.toPlainText(MoneyUtils.round(total_days * avg_daily_cash, 2))));
                    end.setTopLabel(tip);
                    points.add(end);
                }
                series.setPoints(points);
                series.setColor(withinBudgetColor);
                // Both forecast series use dash style 1, unlike the style 0 and 2 used for
                // recorded data.
                series.setDashStyle(1);
                charts.add(series);
            } else {
                if (current_total_cash > budget) {
                    // 绘制未来可能超支数据
                    ChartSeries series = new ChartSeries();
                    List<ChartPoint> points = new ArrayList<>();

                    ChartPoint current = new ChartPoint(lastExpense.getIndex(), (float) lastExpense.getCash());
                    String label_day = DateHelper.convertDatePattern(lastExpense.getDate_desc(), "yyyyMMdd", "MM-dd");
                    label_day = DateHelper.removeLeadingZeros(label_day);
                    current.setBottomLabel(label_day);
                    String formatMoney = context.getResources().getString(R.string.format_money_unit, MoneyUtils.formatMoney(MoneyUtils.toPlainText(MoneyUtils.round(lastExpense.getCash(), 2))));
                    current.setTopLabel(formatMoney);
                    current.setColor(overBudgetColor);
                    points.add(current);

                    double forcast_end_cash = total_days * avg_daily_cash;

                    // The end label shows the projected excess, for example 120 a day over 30 days
                    // gives 3600, less a 3000 budget is 600.
                    ChartPoint end = new ChartPoint(total_days - 1, (float) forcast_end_cash);
                    String tip = context.getResources().getString(R.string.format_forcast_over_spend_cash, MoneyUtils.formatMoney(MoneyUtils.toPlainText(MoneyUtils.round(forcast_end_cash - budget, 2))));
                    end.setTopLabel(tip);
                    points.add(end);
                    series.setPoints(points);
                    series.setColor(overBudgetColor);
                    series.setDashStyle(1);
                    charts.add(series);
                }
            }

        }
    }
}
