/*
 * Holds one data point of a line series: its x and y in data units, a pixel position that
 * SuitLineView fills in once its plot area is known, and the label texts and color used when that
 * view draws the series' last point.
 */
package com.selravo.wjz.budget.chart;

import android.graphics.PointF;

public class ChartPoint {

    public ChartPoint(float xValue, float yValue) {
        super();
        this.xValue = xValue;
        this.yValue = yValue;
    }

    private float xValue;
    private float yValue;
    /**
     * Null until positions are computed; ChartSeries.getPath skips points whose position is still
     * null.
     */
    private PointF position;
    private String bottomLabel;
    private String topLabel;
    private int color;

    public void setPosition(PointF position) {
        this.position = position;
    }

    public float getXValue() {
        return xValue;
    }

    public float getYValue() {
        return yValue;
    }

    public PointF getPosition() {
        return position;
    }

    public String getTopLabel() {
        return topLabel;
    }

    public void setTopLabel(String topLabel) {
        this.topLabel = topLabel;
    }

    public String getBottomLabel() {
        return bottomLabel;
    }

    public void setBottomLabel(String bottomLabel) {
        this.bottomLabel = bottomLabel;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
