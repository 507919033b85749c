/*
 * Draws a donut chart of cash per category, or a no-data message when there is nothing to draw,
 * and relays slice selections to one ChartSelectionListener. setChartData is the entry point: it
 * colors the center text by the isOut flag, folds lists longer than five into four items plus an
 * other item, and calls drawChart. drawChart builds one slice per item, writes each slice's color
 * back onto its item, totals the cash, hands the drawn list to the listener and highlights the
 * first slice. The center text shows the selected slice's share of that total, so totalCash must
 * come from the latest drawChart.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selravo.wjz.R;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class PieChartLayout extends LinearLayout implements OnChartValueSelectedListener {
    PieChart pieChart;
    /**
     * Sum of cash over the list last drawn; the divisor for every center-text percentage.
     */
    double totalCash = 0;
    String currencySymbol;
    int[] pieColors;
    int[] reversedPieColors;//该数据是反过来的
    private Context context;
    LinearLayout noDataLayout;
    TextView noDataText;
    LinearLayout contentLayout;
    /**
     * Set by setOnChartValueSelectedListenerView; while it is null, a selection only updates the
     * center text.
     */
    private ChartSelectionListener listener;

    public PieChartLayout(Context context) {
        this(context, null);
    }

    public PieChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initPieColors runs after the views are built and before any drawChart call, which
        // indexes both color arrays.
        initView(this.context);
        initPieColors();
    }

    public void setOnChartValueSelectedListenerView(ChartSelectionListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.pie_chart_layout, this);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        noDataLayout = (LinearLayout) view.findViewById(R.id.rl_nodata);
        noDataText = (TextView) view.findViewById(R.id.tv_nodata);
        noDataLayout.setVisibility(GONE);
        pieChart = (PieChart) view.findViewById(R.id.pc_chart);
        // An empty no-data text leaves the chart blank, because noDataLayout shows the message
        // instead.
        pieChart.setNoDataText("");
        pieChart.setFocusable(true);
        pieChart.setTouchEnabled(true);
        Description des = pieChart.getDescription();
        des.setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // The hole radius is a percent of the chart radius, so the colored ring is the outer 42
        // percent.
        pieChart.setHoleRadius(58);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_333333));
        pieChart.setCenterTextSize(14);
        //PieChart Legend
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency code, which would end construction here.
        currencySymbol = Currency.getInstance(PresenterController.getInstance().getCurrency()).getSymbol();
    }

    /**
     * Returns i unchanged up to 10 and i - 11 above it, since both branches subtract 11; for
     * example 12 gives 1. Lists that come through setChartData hold at most five items, so indices
     * there stay 0 to 4.
     */
    private int adjustColorIndex(int i) {
        if (i > 10) {
            int shifted = i - 11;
            if (shifted > 10) {
                i = i - 11;
            } else {
                i = shifted;
            }
        }
        return i;
    }

    public void setCenterText(final SpannableString centerText) {
        pieChart.setCenterText(centerText);
    }

    public void showNoData(boolean isOut) {
        noDataLayout.setVisibility(VISIBLE);
        // isOut picks the expense or the income no-data string.
        if (isOut) {
            noDataText.setText(getResources().getString(R.string.no_out_data));
        } else {
            noDataText.setText(getResources().getString(R.string.no_in_data));
        }
        pieChart.setVisibility(GONE);
    }

    public void hideNoData() {
        noDataLayout.setVisibility(GONE);
        pieChart.setVisibility(VISIBLE);
    }

    public void setChartData(List<UserCatelogNameIconCount> list, boolean isOut) {
        if (list == null || list.size() == 0) {
            showNoData(isOut);
        } else {
            if (isOut) {
                pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_ff5a5b));
            } else {
                pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_40c1aa));
            }
            // More than five items are folded: eight items, for example, become items 0 to 3 plus
            // an other item holding the cash of items 4 to 7, five slices in all.
            if (list.size() > 5) {
                list = groupSmallItems(list);
            }
            // Only non-empty data registers this view as the chart's selection listener.
            pieChart.setOnChartValueSelectedListener(this);
            drawChart(list, isOut, true);
        }
    }

    public void drawChart(List<UserCatelogNameIconCount> list, boolean isOut, boolean isFirst) {
        hideNoData();
        // Resetting the total first keeps percentages from adding up across redraws.
        totalCash = 0;
        PieEntry pi = null;
        ArrayList<PieEntry> data = new ArrayList<>();
        UserCatelogNameIconCount item;
        ArrayList<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if (i == 0) {
                // Slices have an empty label and carry their item as data, which the listener
                // casts back; the first slice is kept for the initial highlight.
                pi = new PieEntry((float) item.getCash(), "", item);
                data.add(pi);
            } else {
                data.add(new PieEntry((float) item.getCash(), "", item));
            }
            int index = adjustColorIndex(i);
            if (isOut) {
                // Expense charts use the palette forward and income charts use it reversed; the
                // color is also stored on the item, so whoever holds the item can read its slice
                // color.
                item.setColor(pieColors[index]);
                colorList.add(pieColors[index]);
            } else {
                item.setColor(reversedPieColors[index]);
                colorList.add(reversedPieColors[index]);
            }
            totalCash += item.getCash();
        }
        if (listener != null) {
            // The listener gets the list after grouping, so its rows line up one to one with the
            // drawn slices.
            listener.setListItem(list);
        }
        PieDataSet ds = new PieDataSet(data, "");
        ds.setSliceSpace(0f);
        ds.setSelectionShift(5f);
        colorList.add(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        ds.setColors(colorList); // 区块颜色
        PieData pd = new PieData(ds);
        pd.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        // A value text size of 0 keeps slice percentages from being drawn on the ring; the center
        // text shows the share instead.
        pd.setValueTextSize(0f);
        pieChart.setData(pd);
        if (isFirst) {
            // Only a fresh draw highlights the first slice and sets the center text to its share.
            setHightValue(pi);
        }
        pieChart.invalidate();
    }

    private void setHightValue(PieEntry pi) {
        if (pi != null) {
            // Highlights in data set 0; this one-argument highlightValue does not call
            // onValueSelected, so the listener's rows are not updated from here.
            Highlight highlight = new Highlight(pi.getX(), pi.getY(), 0);
            pieChart.highlightValue(highlight);
            // The share is the slice value over totalCash; for example 30 out of 120 passes 0.25
            // to formatPercent.
            pieChart.setCenterText(StringUtil.formatPercent(pi.getY() / totalCash));
        }
    }

    /**
     * Keeps the first four items as they are and sums the cash of every later item into one other
     * item with category id -1; the input order decides which items stay separate.
     */
    private List<UserCatelogNameIconCount> groupSmallItems(List<UserCatelogNameIconCount> list) {
        List<UserCatelogNameIconCount> returnList = new ArrayList<>();
        UserCatelogNameIconCount item;
        UserCatelogNameIconCount other = new UserCatelogNameIconCount();
        other.setCatelogName(getResources().getString(R.string.other));
        other.setCatelogId(-1L);
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if (i < 4) {
                returnList.add(item);
            } else {
                other.setCash(other.getCash() + item.getCash());
            }
        }
        returnList.add(other);
        return returnList;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (listener != null) {
            // The listener is told first, then the center text follows the tapped slice's share of
            // the same totalCash that drawChart computed.
            listener.onValueSelected(e, h);
        }
        if (e != null) {
            pieChart.setCenterText(StringUtil.formatPercent(e.getY() / totalCash));
        }
    }

    @Override
    public void onNothingSelected() {
        // With no listener set, clearing the selection leaves the center text as it was.
        if (listener != null) {
            pieChart.setCenterText("100%");
            listener.onNothingSelected();
        }
    }

    /**
     * 初始化图表颜色
     */
    public void initPieColors() {
        // Ten colors each; reversedPieColors holds the same colors in reverse order, for income
        // charts.
        pieColors = new int[10];
        pieColors[0] = ContextCompat.getColor(context, R.color.color_pie_1);
        pieColors[1] = ContextCompat.getColor(context, R.color.color_pie_2);
        pieColors[2] = ContextCompat.getColor(context, R.color.color_pie_3);
        pieColors[3] = ContextCompat.getColor(context, R.color.color_pie_4);
        pieColors[4] = ContextCompat.getColor(context, R.color.color_pie_5);
        pieColors[5] = ContextCompat.getColor(context, R.color.color_pie_6);
        pieColors[6] = ContextCompat.getColor(context, R.color.color_pie_7);
        pieColors[7] = ContextCompat.getColor(context, R.color.color_pie_8);
        pieColors[8] = ContextCompat.getColor(context, R.color.color_pie_9);
        pieColors[9] = ContextCompat.getColor(context, R.color.color_pie_10);
        //反过来的数组
        reversedPieColors = new int[10];
        reversedPieColors[0] = ContextCompat.getColor(context, R.color.color_pie_10);
        reversedPieColors[1] = ContextCompat.getColor(context, R.color.color_pie_9);
        reversedPieColors[2] = ContextCompat.getColor(context, R.color.color_pie_8);
        reversedPieColors[3] = ContextCompat.getColor(context, R.color.color_pie_7);
        reversedPieColors[4] = ContextCompat.getColor(context, R.color.color_pie_6);
        reversedPieColors[5] = ContextCompat.getColor(context, R.color.color_pie_5);
        reversedPieColors[6] = ContextCompat.getColor(context, R.color.color_pie_4);
        reversedPieColors[7] = ContextCompat.getColor(context, R.color.color_pie_3);
        reversedPieColors[8] = ContextCompat.getColor(context, R.color.color_pie_2);
        reversedPieColors[9] = ContextCompat.getColor(context, R.color.color_pie_1);
    }

    /**
     * Receiver of chart events: setListItem gets the list as drawn, then onValueSelected and
     * onNothingSelected follow taps on the chart.
     */
    public interface ChartSelectionListener {
        void onValueSelected(Entry e, Highlight h);

        void onNothingSelected();

        void setListItem(List<UserCatelogNameIconCount> listItems);
    }
}
