/*
 * Wraps an MPAndroidChart LineChart in an inflated container and supports two uses.
 * setData_lineChart_for_three plots three series (income, cash, surplus) with one point per list
 * item. loadMonthData builds one entry per day of a month, fills in cash by matching time strings,
 * and plots it as a single series. Both paths create and style datasets only on the chart's first
 * fill; later calls just swap in new values. initView, applyMonthStyle and setMonthRange each
 * install their own x-axis label formatter, and the last one called decides the labels.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selravo.wjz.R;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LineChartLayout extends LinearLayout {

    private LineChart chart;
    private List<UserSheetInfoClass> monthItems;
    private Context context;
    /**
     * The setMonthRange formatter reads beginDay and monthDays each time it draws a label, so
     * later changes to them also change labels already on screen.
     */
    private int beginDay = 1;
    private int monthDays = 30;
    private LinearLayout chartContainer;

    public LineChartLayout(Context context) {
        this(context, null);
    }

    public LineChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout directly, so the view returned here is this
        // view itself.
        View view = layoutInflater.inflate(R.layout.line_chart_layout, this);
        chartContainer = (LinearLayout)view. findViewById(R.id.ll_layout);
        chart = (LineChart)view. findViewById(R.id.lines_chart);
        chart.setNoDataText("");
        // setSingleSeriesData later casts chart.getMarker() back to MyMarkerView, which works
        // because this marker is installed here.
        MyMarkerView mv = new MyMarkerView(this.context, R.layout.layout_marker);
        mv.setChartView(chart);
        chart.setMarker(mv);

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setTouchEnabled(true);        // enable touch gestures
        chart.animateX(1000);              // add an animation when open a line chart.
        chart.setScaleEnabled(false);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setTextColor(ContextCompat.getColor(this.context, R.color.color_999999));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//position: up
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values are zero-based point indexes shown one-based: index 0 is drawn as "1".
                return "" + ((int) value + 1);
            }
        });
    }

    /**
     * Point i of every series comes from item i, so all three lines share the same x positions. A
     * null list yields empty series.
     */
    public void setData_lineChart_for_three(List<VMonthCompareItem> mItem) {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        ArrayList<Entry> yVals3 = new ArrayList<>();
        if (mItem != null) {
            for (int i = 0; i < mItem.size(); i++) {
                VMonthCompareItem item = mItem.get(i);
                yVals1.add(new Entry(i, (float) item.getIncome(), "income"));
                yVals2.add(new Entry(i, (float) item.getCash(), "cost"));
                yVals3.add(new Entry(i, (float) item.getSurplus(), "last"));
            }
        }

        // Update path: it reads datasets 0 to 2 in the order built in the else branch and keeps
        // their labels and colours. Only the entry lists change, and notifyDataChanged must run
        // before notifyDataSetChanged so bounds are recalculated before redrawing.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) chart.getData().getDataSetByIndex(2);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            set3.setValues(yVals3);
            chart.getData().notifyDataChanged();
            // let the chart know it's data has changed
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals1, context.getResources().getString(R.string.income));
            set1.setColor(Color.parseColor("#40c1aa"));
            set1.setCircleColor(Color.parseColor("#40c1aa"));
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setDrawFilled(true);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineDataSet set2 = new LineDataSet(yVals2, context.getResources().getString(R.string.cash));
            set2.setColor(Color.parseColor("#ff5a5b"));
            set2.setCircleColor(Color.parseColor("#ff5a5b"));
            set2.setLineWidth(2f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setDrawFilled(true);
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineDataSet set3 = new LineDataSet(yVals3, context.getResources().getString(R.string.last));
            set3.setColor(Color.parseColor("#41a1db"));
            set3.setCircleColor(Color.parseColor("#41a1db"));
            set3.setLineWidth(2f);
            set3.setCircleRadius(3f);
            set3.setFillAlpha(65);
            set3.setDrawFilled(true);
            set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineData data = new LineData(set1, set2, set3);
            // -1 is the int value of opaque white, and the value text size is set to 0 for all
            // three sets.
            data.setValueTextColor(-1);
            data.setValueTextSize(0f);
            chart.setData(data);
        }
        chart.invalidate();
    }

    public void applyMonthStyle() {
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(11f);
        legend.setTextColor(Color.BLACK);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//position: up
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Index 0 becomes "1" followed by the month string, so each point is labelled as a
                // month number.
                return (int) value + 1 + context.getResources().getString(R.string.month);
            }
        });
        setChartContainerHeight();
    }

    public void setChartContainerHeight(){
        LayoutParams linearlayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearlayoutParams.width = LayoutParams.MATCH_PARENT;
        // Fixes the container's height to a dimension resource in place of the inflated height,
        // and fills the available width.
        linearlayoutParams.height= (int)context.getResources().getDimension(R.dimen.two_hundred_and_eighteen_dp);
        chartContainer.setLayoutParams(linearlayoutParams);
    }

    /**
     * Returns early on a null or empty list, leaving whatever the chart already shows. Each
     * point's y value is the item's cash and its x value is the list index.
     */
    private void setSingleSeriesData(String title, int color, List<UserSheetInfoClass> mData, boolean b) {

        if (mData == null || mData.size() == 0) {
            return;
        }

        ArrayList<Entry> yVals1 = new ArrayList<>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                yVals1.add(new Entry(i, mData.get(i).getCash().floatValue()));
            }
        }

        // Once the chart has data, only dataset 0's values are replaced. The title, colour and b
        // passed in are not reapplied on this path, so the first call fixes the styling.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(yVals1);
            chart.getData().notifyDataChanged();
            // let the chart know it's data has changed
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet dataSet = new LineDataSet(yVals1, title);
            dataSet.setColor(color);
            dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.color_999999));

            dataSet.setCircleColor(color);
            dataSet.setFillColor(color);
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(2f);
            ((MyMarkerView) chart.getMarker()).setTvContentColor(b);
            dataSet.setValueTextColor(color);
            dataSet.setValueTextSize(14f);
            dataSet.setDrawFilled(true);
            dataSet.setDrawValues(true);
            // Fill drawables are applied only on SDK 18 and above; older devices get a plain fill
            // in the series colour.
            if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
                // 设置透明度
                if (b) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
                    dataSet.setFillDrawable(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_green);
                    dataSet.setFillDrawable(drawable);
                }
            } else {
                dataSet.setFillColor(color);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            // create a data object with the datasets
            LineData data_ = new LineData(dataSets);
            data_.setValueTextSize(0f);
            // set data
            chart.setData(data_);
        }
        chart.invalidate();
    }

    /**
     * Returns a new list the same size and order as currentMonthInfos, holding only time strings
     * and cash. Each item scans all of cashInfos, so when a time string appears twice the last
     * match wins; unmatched items keep the default cash. currentMonthInfos must not be null, but a
     * null cashInfos just yields time-only items.
     */
    public List<UserSheetInfoClass> mergeCashByTime(List<UserSheetInfoClass> currentMonthInfos,
                                                    List<UserSheetInfoClass> cashInfos) {
        List<UserSheetInfoClass> mItems = new ArrayList<>();
        int size = currentMonthInfos.size();
        for (int i = 0; i < size; i++) {
            UserSheetInfoClass itemAll = new UserSheetInfoClass();
            itemAll.setTimeString(currentMonthInfos.get(i).getTimeString());
            if (cashInfos != null) {
                for (int x = 0; x < cashInfos.size(); x++) {
                    if (itemAll.getTimeString().equals(cashInfos.get(x).getTimeString())) {
                        itemAll.setCash(cashInfos.get(x).getCash());
                    }
                }
            }
            mItems.add(itemAll);
        }

        return mItems;
    }

    public void loadMonthData(String title, int color, List<UserSheetInfoClass> datas, long date, boolean b) {
        // Pins both y axes at 0 before plotting, so the filled area starts from zero even though
        // the axes are hidden.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        long startTime = DateHelper.getBeginOfMonthTime(date);
        long endTime = DateHelper.getMonthEndTime(date);
        monthItems = new ArrayList<>();
        monthItems = DateHelper.getDaysInRange(new Date(startTime), new Date(endTime));
        // The x-axis formatter is installed before the merged data is plotted, so the first draw
        // already shows day-of-month labels.
        setMonthRange(startTime);
        monthItems = mergeCashByTime(monthItems, datas);
        setSingleSeriesData(title, color, monthItems, b);
    }

    private void setMonthRange(long startTime) {
        if (PresenterController.getInstance().getCurrentSheet() != null) {
            // With no current sheet, beginDay keeps its previous value, which starts at 1.
            beginDay = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // monthDays is the real length of the month containing startTime, for example 28 or 31,
        // and not the 30 the field starts with.
        monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels run from beginDay and wrap once past monthDays. With beginDay 25 and 31
                // days, index 0 shows 25, index 6 shows 31 and index 7 gives 32 - 31 = 1.
                int num = (int) value + beginDay;
                if (num > monthDays) {
                    return String.valueOf(num - monthDays);
                } else {
                    return String.valueOf(num);
                }
            }
        });
    }
}
