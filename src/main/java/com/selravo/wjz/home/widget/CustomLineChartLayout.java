/*
 * Wraps an MPAndroidChart LineChart that fills the layout, with scaling turned off. Set the fill
 * drawable, name and colour first, then pass the points to setItems, which builds a new data set
 * from them on each call. Setters called afterwards change nothing until the next setItems.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The spending-trend card's line: one point per day, filled below with the given drawable.
 */
public class CustomLineChartLayout extends FrameLayout {

    /** One point of the line. */
    public interface LineChartItem {
        float getLineValue();

        String getLineLabel();
    }

    private final LineChart lineChart;
    private Drawable fillDrawable;
    /**
     * Empty until setLineName is called; it becomes the data set's label.
     */
    private String lineName = "";
    /**
     * Stays 0 until setLineColor is called, and 0 as an Android colour int is fully transparent.
     */
    private int lineColor;

    public CustomLineChartLayout(Context context) {
        this(context, null);
    }

    public CustomLineChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineChart = new LineChart(context);
        lineChart.setScaleEnabled(false);
        addView(lineChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    public void setLineFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public void setLineName(String name) {
        this.lineName = name;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    /**
     * Each item becomes an entry at x equal to its index, so points are evenly spaced, and the
     * item rides along as the entry's data. For items valued 5, 0 and 12 the entries are (0,5),
     * (1,0) and (2,12). A null list gives an empty line.
     */
    public void setItems(List<? extends LineChartItem> items) {
        List<Entry> entries = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                entries.add(new Entry(i, items.get(i).getLineValue(), items.get(i)));
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, lineName);
        dataSet.setColor(lineColor);
        dataSet.setCircleColor(lineColor);
        // Fill is drawn only when a drawable has been set; otherwise the area under the line stays
        // empty.
        dataSet.setDrawFilled(fillDrawable != null);
        dataSet.setFillDrawable(fillDrawable);
        dataSet.setDrawValues(false);
        lineChart.setData(new LineData(dataSet));
        lineChart.invalidate();
    }
}
