/*
 * Wraps an MPAndroidChart PieChart with a centre hole and centre text, no slice labels and
 * rotation off. setItems does not draw at once. It hands this layout and the items to the
 * completion action from PieChartUpdateAction.create, which RxJava runs on the Android main
 * thread. updateUI rebuilds the data set from a list of items.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The expense-category card's pie: one slice per item, in the item's colour, with a centre text.
 */
public class CustomPieChartLayout extends FrameLayout {

    /** One slice of the pie. */
    public interface PieChartItem {
        float getPieValue();

        int getPieColor();

        String getPieLabel();
    }

    private final PieChart pieChart;

    public CustomPieChartLayout(Context context) {
        this(context, null);
    }

    public CustomPieChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pieChart = new PieChart(context);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        addView(pieChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PieChart getPieChart() {
        return pieChart;
    }

    /** The slices are drawn on the main thread. */
    public void setItems(List<? extends PieChartItem> items) {
        // An empty Flowable only completes, so subscribing just runs the completion action after
        // observeOn moves it to the main thread. This method may return before the slices change.
        Flowable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(PieChartUpdateAction.create(this, items)).subscribe();
    }

    public void setCenterText(String text) {
        pieChart.setCenterText(text);
    }

    /**
     * Takes a raw List and casts each element to PieChartItem, so an element of any other type
     * throws ClassCastException. Entry i gets colour i, so for items valued 30 in red and 70 in
     * blue the pie is 30 percent red and 70 percent blue. A null list gives an empty pie.
     */
    void updateUI(List list) {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                PieChartItem item = (PieChartItem) o;
                entries.add(new PieEntry(item.getPieValue(), item.getPieLabel(), item));
                colors.add(item.getPieColor());
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        // Replaces any earlier data wholesale; invalidate then forces the redraw.
        pieChart.setData(new PieData(dataSet));
        pieChart.invalidate();
    }
}
