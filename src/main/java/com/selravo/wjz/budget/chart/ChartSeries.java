/*
 * Groups the points of one chart line with its drawing style. SuitLineView reads the style flags
 * to decide whether to fill under the line, dash it, ring the last point, drop a vertical line
 * from it and show its top label. It also caches a Paint here on first draw. setPosition presets
 * several flags together, so setters called after it override that preset, while setters called
 * before it are overwritten.
 */
package com.selravo.wjz.budget.chart;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算界面统计折线数据
 */
public class ChartSeries {

    private List<ChartPoint> points = new ArrayList<ChartPoint>();
    private int color;
    private int dashStyle;
    private int gradientColor;

    private Path path;
    private Paint paint;
    private boolean markerVisible;
    private int fillMode;
    private boolean showDropLine;
    private int position;

    private boolean showTopLabel;

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }


    public ChartSeries() {
        super();
    }

    public List<ChartPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ChartPoint> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public int getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
    }

    /**
     * Rebuilds one shared Path on every call from the points' pixel positions, so a Path returned
     * earlier changes too; points without a position yet are skipped.
     */
    public Path getPath() {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            ChartPoint p = points.get(i);
            PointF point = p.getPosition();
            if (point == null) {
                continue;
            }
            // Only the point at index 0 starts the path; every later point is joined to the
            // previous one by a straight segment.
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    /**
     * Returns null for a null or empty list; getFirstPoint uses the same check.
     */
    public ChartPoint getLastPoint() {
        if (points == null || points.size() <= 0) {
            return null;
        }
        return points.get(points.size() - 1);
    }

    public ChartPoint getFirstPoint() {
        if (points == null || points.size() <= 0) {
            return null;
        }
        return points.get(0);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public boolean isMarkerVisible() {
        return markerVisible;
    }

    public void setMarkerVisible(boolean markerVisible) {
        this.markerVisible = markerVisible;
    }

    public boolean isShowDropLine() {
        return showDropLine;
    }

    public void setShowDropLine(boolean showDropLine) {
        this.showDropLine = showDropLine;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Stores the series role and presets its style. 0 and 2 give a solid filled line with marker,
     * drop line and top label. 1 gives a dashed unfilled line with none of those. Any other value
     * only stores the number. SuitLineView also picks label priorities and the label background
     * from this number.
     */
    public void setPosition(int position) {
        this.position = position;
        if (position == 0) {
            setDashStyle(0);
            setFillMode(1);
            setMarkerVisible(true);
            setShowDropLine(true);
            setShowTopLabel(true);
        } else if (position == 1) {
            setDashStyle(1);
            setFillMode(0);
            setShowDropLine(false);
            setMarkerVisible(false);
            setShowTopLabel(false);
        } else if (position == 2) {
            setDashStyle(0);
            setFillMode(1);
            setMarkerVisible(true);
            setShowDropLine(true);
            setShowTopLabel(true);
        }
    }

    public boolean isEmpty() {
        return points == null || points.size() == 0;
    }

    public boolean isShowTopLabel() {
        return showTopLabel;
    }

    public void setShowTopLabel(boolean showTopLabel) {
        this.showTopLabel = showTopLabel;
    }
}
