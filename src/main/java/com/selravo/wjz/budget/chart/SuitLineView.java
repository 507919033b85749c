/*
 * Custom View that draws budget line series in a plot area with axes, gridlines, a fill under some
 * lines, last-point markers and collision-checked text labels. Data enters through addSeries and
 * the setters. Point pixel positions are computed by updatePoints once onSizeChanged has run
 * computeLayout, so the y and x maxima should be set before that happens. Each onDraw clears the
 * label layers and draws axes and series, which queue LabelItems as they go. drawLabels then
 * paints the queued labels layer by layer in priority order and skips any that cannot be placed
 * without overlap.
 */
package com.selravo.wjz.budget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import common.util.display.DisplayUtil;

import dao.wjz.wacai.com.suitlineslib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Line view for budget chart
 */
public class SuitLineView extends View {

    /**
     * Opaque ARGB colors: gray is the default for axis lines and text, and red marks the top
     * gridline.
     */
    public static final int grayColor = Color.parseColor("#FF999999");
    public static final int redColor = Color.parseColor("#FFF2420F");

    private int axisLineColor;
    private int axisTextColor;
    private float axisTextSize;
    // 图表显示边距
    private float inset;
    private float topInset;
    // y方向的边距
    private int gapY;
    // 标签的x、y边距
    private int labelPaddingX;
    private int labelPaddingY;

    /**
     * Kept so readAttributes can resolve styled attributes in the constructor.
     */
    private Context context;

    /**
     * Data value mapped to the top of the plot area; toPixel divides by it, so it must be nonzero
     * before positions are computed.
     */
    private float maxValueY;
    /**
     * Read only by drawAxes; when positive, three evenly spaced lines replace the default grid.
     */
    private float yDivideValue;
    /**
     * Accumulates across addSeries calls until clearData empties it.
     */
    private List<ChartSeries> series = new ArrayList<>();

    private String maxYValue;//y轴右侧显示最大值的字符串
    private String minXValue;
    private String maxXValue;
    //设置是否绘制y轴分割线
    private boolean divideLineDraw = true;//是否绘制分割线

    // 底部和顶部文字区域
    private RectF bottomRect;
    private RectF topRect;
    // 图形绘制区域
    private RectF plotRect;
    // y-inset~y+h
    private RectF clipRect;

    private Paint axisPaint;
    private Paint textPaint;
    private Paint valuePaint;
    private Paint dashPaint;

    /**
     * Pixels per x data unit: plotRect width divided by maxValueX.
     */
    private float xScale;
    private int maxValueX;

    /**
     * Maps a layer number to its queued labels. Insertion order makes layer 0 (axis band) draw
     * before layer 1 (plot area). Overlap checks only compare labels within the same layer.
     */
    private LinkedHashMap<Integer, List<LabelItem>> labelsByLayer = new LinkedHashMap<>();

    private Typeface typeface;

    public SuitLineView(Context context) {
        this(context, null);
    }

    public SuitLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context must be stored before readAttributes, which uses it. The attributes must be read
     * before the paint setup, which copies the color and size they load.
     */
    public SuitLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        inset = DisplayUtil.dp2px(14f);
        topInset = DisplayUtil.dp2px(4f);
        gapY = DisplayUtil.dp2px(6f);
        labelPaddingX = DisplayUtil.dp2px(5f);
        labelPaddingY = DisplayUtil.dp2px(3f);
        initAxisPaint();
        initTextPaints();
        initDashPaint();

        resetLabelLayers();
    }

    /**
     * Add series to the chart, then update the chart
     */
    public void addSeries(List<ChartSeries> _series) {
        // Before the first layout updatePoints returns false and nothing is invalidated;
        // onSizeChanged computes the positions later. Afterwards every series, old and new, is
        // repositioned and a redraw is posted 50 ms later.
        series.addAll(_series);
        boolean updateed = updatePoints();
        if (updateed) {
            postInvalidateDelayed(50);
        }
    }

    /**
     * Reset label layers when update data
     */
    private void resetLabelLayers() {
        // Layers 0 and 1 are recreated empty in this order, so labels from an earlier frame never
        // carry over and the axis layer keeps iterating first.
        labelsByLayer.clear();
        labelsByLayer.put(0, new ArrayList<LabelItem>());//axis
        labelsByLayer.put(1, new ArrayList<LabelItem>());//points
    }

    /**
     * Recompute layout and point positions when the view size changes
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout must run first because toPixel reads plotRect. xScale is recomputed here from the
        // last value passed to setMax_value_x.
        this.computeLayout();
        // While maxValueX is still 0, the previous xScale is kept.
        if (maxValueX != 0) {
            xScale = plotRect.width() / maxValueX;
        }
        updatePoints();
    }

    /**
     * Clear series data and labels
     */
    public void clearData() {
        // maxValueX and xScale are kept, so a later addSeries reuses the same x scale.
        series.clear();
        resetLabelLayers();
        maxValueY = 0;
        yDivideValue = 0;
        maxYValue = null;
        maxXValue = null;
        minXValue = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are rebuilt from scratch on every frame.
        resetLabelLayers();

        // The max-y text goes in the top band, starting 10dp right of its left edge, in the
        // plot-area layer with priority 6. It has no anchor, so it is dropped rather than moved if
        // a label placed before it overlaps it.
        if (!TextUtils.isEmpty(maxYValue)) {
            Paint p = new Paint(valuePaint);
            p.setTextAlign(Paint.Align.CENTER);
            applyTypeface(p, typeface);
            float startX = topRect.left + DisplayUtil.dp2px(10f);
            RectF rect = new RectF(startX, topRect.top, startX + p.measureText(maxYValue), topRect.bottom);
            LabelItem lableItem = new LabelItem();
            lableItem.setPriority(6);
            lableItem.setText(maxYValue);
            lableItem.setPaint(p);
            lableItem.setRect(rect);
            addLabel(1, lableItem);
        }

        // 1. Axis (actually, axes are lines)
        drawAxes(canvas);

        // 2. series valid?
        if (series != null && series.size() > 0) {

            // 3. Series themselves
            for (ChartSeries _series : series) {
                // Every series is drawn before any marker, so markers sit on top of all lines and
                // fills.
                drawSeries(canvas, _series);
            }

            // 4. marker on series
            for (ChartSeries _series : series) {
                drawPointMarker(canvas, _series);
            }
        }

        // 5. draw labels on chart canvas
        drawLabels(canvas);

    }

    /**
     * Draw labels
     * 绘制文字标签
     */
    private void drawLabels(Canvas canvas) {

        if (this.labelsByLayer == null || this.labelsByLayer.size() <= 0) {
            return;
        }
        // sort the level of each label!
        for (Map.Entry<Integer, List<LabelItem>> pair : this.labelsByLayer.entrySet()) {
            List<LabelItem> layerLables = pair.getValue();
            // Collections.sort is stable, so labels with equal priority keep the order they were
            // queued in; lower numbers are tried first and win contested space.
            Collections.sort(layerLables);

            // Holds only this layer's accepted labels, so a label is never checked against the
            // other layer.
            List<LabelItem> drawedLabels = new ArrayList<>();

            for (LabelItem label : layerLables) {
                if (canPlaceLabel(label, drawedLabels)) {
                    // draw label
                    // 防止x轴文字标签超出左右边界
                    if (label.getArea() == 0) {//x轴文字标签
                        // Axis-band labels are clamped horizontally into bottomRect after being
                        // accepted. Example: a rect starting at 8 with bottomRect.left at 20 is
                        // shifted right by 12.
                        RectF rect = label.getRect();
                        if (rect.left < bottomRect.left) {
                            rect.offset(bottomRect.left - rect.left, 0);//标签右移
                        } else if (rect.right > bottomRect.right) {
                            rect.offset(bottomRect.right - rect.right, 0);//标签左移
                        }
                    }
                    drawLabel(canvas, label);
                    drawedLabels.add(label);
                }
            }
        }

    }

    /**
     * Check if a given label is overlap with existed labels,
     * and try other placements when it is
     */
    private boolean canPlaceLabel(LabelItem label, List<LabelItem> drawedLabels) {
        // The first label of a layer always fits.
        if (drawedLabels == null || drawedLabels.size() == 0) {
            return true;
        }

        // 1. existing labels overlap?
        boolean overlaps = false;
        // Every accepted label is checked; a single overlap is enough to try moving this one.
        for (LabelItem other : drawedLabels) {
            overlaps |= label.overlaps(other);
        }

        if (overlaps) {

            // 2. Have anchor point?
            if (label.getAnchor() == null) {
                // Labels without an anchor cannot move, so they are rejected; in this class only
                // the bottom point labels get an anchor.
                return false;
            }

            // 3. Find next placement
            int placement = label.nextPlacement();
            // Advances to the next corner around the anchor. updateRect then places the rect flush
            // against the anchor, without the 4dp gap findLabelRect used.
            label.setPlacement(placement);
            if (placement == -1) {
                return false;
            }

            // set new label rect
            label.updateRect();

            // 4. In restricted areas?
            int area = label.getArea();

            // classify by areas
            if (area == 0) {
                // Keeps advancing while the rect is not fully inside the region for its area;
                // reaching -1 rejects the label.
                while (!bottomRect.contains(label.getRect())) {
                    placement = label.nextPlacement();
                    label.setPlacement(placement);
                    label.updateRect();
                    if (placement == -1) {
                        return false;
                    }
                }
            } else if (area == 1) {
                while (!clipRect.contains(label.getRect())) {
                    placement = label.nextPlacement();
                    label.setPlacement(placement);
                    label.updateRect();
                    if (placement == -1) {
                        return false;
                    }
                }
            }

            // Rechecks the new spot against all accepted labels. The recursion ends because each
            // pass advances the placement and the cycle runs out at -1.
            return canPlaceLabel(label, drawedLabels);
        }

        return true;
    }

    /**
     * Draw a single label
     */
    private void drawLabel(Canvas canvas, LabelItem label) {
        if (label == null) {
            return;
        }
        String text = label.getText();
        if (text == null) {
            return;
        }

        RectF rect = label.getRect();
        Paint p = label.getPaint();
        Paint.FontMetrics fm = p.getFontMetrics();

        // Baseline that centers the text vertically in rect: the center minus half of (fm.top +
        // fm.bottom). Example: rect 0 to 20, fm.top -15 and fm.bottom 5 give 15. Horizontal
        // centering at centerX relies on every label paint in this class having CENTER alignment.
        float tx = (rect.top + rect.bottom - fm.bottom - fm.top) / 2;

        if (label.hasBackground()) {
            // background border
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(label.getBackgroundColor());
            // The background is a filled rounded rect with 3dp corners, drawn before the text so
            // the text stays on top.
            canvas.drawRoundRect(rect, DisplayUtil.dp2px(3f), DisplayUtil.dp2px(3f), backgroundPaint);
        }

        canvas.drawText(text, rect.centerX(), tx, p);

    }

    private void applyTypeface(Paint paint, Typeface typeface) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * Max value of y axis used for scaling
     */
    public void setMax_value_y(float max_value_y) {
        // Only stored; existing positions are not updated until updatePoints runs again, as in
        // addSeries or onSizeChanged. Example: with a maximum of 200, a value of 50 sits a quarter
        // of the plot height above its bottom.
        this.maxValueY = max_value_y;
    }

    /**
     * Null or empty hides the label in the top band; the value is checked on each draw.
     */
    public void setMaxYValue(String maxYValue) {
        this.maxYValue = maxYValue;
    }

    /**
     * When false, and yDivideValue is not positive, only the red top line is drawn.
     */
    public void setDivideLineDraw(boolean divideLineDraw) {
        this.divideLineDraw = divideLineDraw;
    }

    /**
     * Shown at the left end of the axis band; null or empty hides it. setMaxXValue does the same
     * at the right end.
     */
    public void setMinXValue(String minXValue) {
        this.minXValue = minXValue;
    }

    public void setMaxXValue(String maxXValue) {
        this.maxXValue = maxXValue;
    }

    /**
     * X方向处理
     */
    public void setMax_value_x(int number) {
        // Pixels per x unit, e.g. width 300 and number 30 give 10. Before the first layout the
        // number is kept for onSizeChanged; existing point positions are not recomputed here, and
        // number 0 gives an infinite scale.
        maxValueX = number;
        if (plotRect != null) {
            xScale = plotRect.width() / number;
        }

    }

    /**
     * Initialize paint color & size
     */
    private void readAttributes(AttributeSet attrs) {
        // Missing attributes fall back to gray colors and a 10dp text size; the TypedArray is
        // recycled once read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuitLineView);
        axisLineColor = a.getColor(R.styleable.SuitLineView_axis_color, grayColor);
        axisTextColor = a.getColor(R.styleable.SuitLineView_axis_textcolor, grayColor);
        axisTextSize = a.getDimensionPixelSize(R.styleable.SuitLineView_axis_textsize, DisplayUtil.dp2px(10f));
        a.recycle();
    }

    private void initTextPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(axisTextColor);
        textPaint.setStyle(Paint.Style.FILL);
        // valuePaint starts as a copy of textPaint, keeping anti-aliasing and fill style, then
        // gets a gray color and a 12dp size for the max-y label.
        valuePaint = new Paint(textPaint);
        valuePaint.setColor(grayColor);
        valuePaint.setTextSize(DisplayUtil.dp2px(12f));
    }

    private void initAxisPaint() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(axisLineColor);
        axisPaint.setStrokeWidth(DisplayUtil.dp2px(1f));
        axisPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Recalculate layout
     */
    private void computeLayout() {
        // inset边距
        RectF totalRect = new RectF(getPaddingLeft() + inset, getPaddingTop() + topInset, getWidth() - inset, getHeight() - inset);
        // Each text band is as tall as one line of its paint: bottomRect holds axis labels at the
        // bottom of totalRect, and topRect holds the max-y value at its top.
        bottomRect = new RectF(totalRect.left, totalRect.bottom - DisplayUtil.getTextHeight(textPaint), totalRect.right, totalRect.bottom);
        topRect = new RectF(totalRect.left, totalRect.top, totalRect.right, totalRect.top + DisplayUtil.getTextHeight(valuePaint));
        // 减去+1
        plotRect = new RectF(totalRect.left + 1, topRect.bottom + 1 + gapY, totalRect.right, bottomRect.top - 1 - gapY);
        // clipRect has the plot's width and bottom but reaches inset above totalRect's top, which
        // gives point labels room above the plot; findLabelRect and canPlaceLabel require labels
        // to fit inside it.
        clipRect = new RectF(plotRect.left, totalRect.top - inset, plotRect.right, plotRect.bottom);
    }

    /**
     * Point position to pixel position
     */
    private PointF toPixel(ChartPoint p) {

        // Returns null before the first layout.
        if (plotRect == null) {
            return null;
        }

        // Example: plot left 20, bottom 300, height 200, xScale 10 and maxValueY 100 map point (3,
        // 25) to (50, 250). The y value is subtracted because y grows downward on the canvas.
        float x = plotRect.left + xScale * p.getXValue();
        float y = plotRect.bottom - plotRect.height() * (p.getYValue() / maxValueY);
        return new PointF(x, y);

    }

    private boolean updatePoints() {
        // false tells addSeries that layout has not happened and no redraw is needed yet; true
        // covers both an empty series list and a full update.
        if (plotRect == null) {
            return false;
        }

        if (series == null || series.size() <= 0) {
            return true;
        }

        for (ChartSeries s : series) {
            for (ChartPoint p : s.getPoints()) {
                p.setPosition(toPixel(p));
            }
        }
        return true;
    }

    /**
     * Draw axes, one is vertical, other is horizontal
     */
    private void drawAxes(Canvas canvas) {
        // Axis lines and gridlines are clipped to plotRect; save/restore keeps the clip from
        // affecting the right edge line and later drawing.
        canvas.save();
        canvas.clipRect(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, axisPaint);
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.left, plotRect.top, axisPaint);

        if (yDivideValue > 0) {
            // 实现多个分割线
            axisPaint.setColor(redColor);
            canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, axisPaint);//顶线
            axisPaint.setColor(axisLineColor);

            // Splits the height of yDivideValue into three steps. Example: plot height 300,
            // yDivideValue 50 and maxValueY 100 give 50px steps, so lines sit 50, 100 and 150
            // above the bottom, the last one in red.
            float singleHeight = plotRect.height() * yDivideValue / maxValueY / 3;
            for (int i = 1; i <= 3; i++) {

                if (i == 3) axisPaint.setColor(redColor);
                canvas.drawLine(plotRect.left, plotRect.bottom - (i * singleHeight), plotRect.right, plotRect.bottom - (i * singleHeight), axisPaint);
                // setColor also restores the alpha, so each line starts from the plain axis color.
                axisPaint.setColor(axisLineColor);
            }

        } else {
            if (divideLineDraw) {
                // Four evenly spaced lines at alpha 51 of 255; the fourth lands on the plot top
                // and is switched to opaque red.
                axisPaint.setAlpha(51);//透明度0.2
                float pieceHeight = plotRect.height() / 4;
                for (int i = 1; i <= 4; i++) {
                    if (i == 4) {
                        axisPaint.setAlpha(255);
                        axisPaint.setColor(redColor);
                    }
                    canvas.drawLine(plotRect.left, plotRect.bottom - (i * pieceHeight), plotRect.right, plotRect.bottom - (i * pieceHeight), axisPaint);
                }
                // setColor also resets the alpha from axisLineColor, undoing the 51 set above.
                axisPaint.setColor(axisLineColor);
            } else {
                axisPaint.setColor(redColor);
                axisPaint.setAlpha(255);
                canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, axisPaint);
                axisPaint.setColor(axisLineColor);
            }

        }
        canvas.restore();

        // A separate paint draws the right edge outside the clip. Its alpha must be set after
        // setColor, which would otherwise override it.
        Paint rightLinePaint = new Paint(axisPaint);
        rightLinePaint.setColor(Color.parseColor("#FF5A5B"));
        rightLinePaint.setAlpha(25);

        canvas.drawLine(plotRect.right,plotRect.top,plotRect.right,plotRect.bottom,rightLinePaint);

        // horizontal axis labels
        if (!TextUtils.isEmpty(minXValue)) {
            // The min label is left-aligned at bottomRect.left and the max label right-aligned at
            // bottomRect.right, both with priority 10 in layer 0. They have no anchor, so either
            // one is dropped if a series top label already occupies that spot.
            Paint p = new Paint(textPaint);
            p.setTextAlign(Paint.Align.CENTER);
            @SuppressWarnings("unused")
            Paint.FontMetrics pfm = p.getFontMetrics();
            applyTypeface(p, typeface);
            RectF rect = new RectF(bottomRect.left, bottomRect.top, bottomRect.left +
                    p.measureText(minXValue), bottomRect.bottom);
            LabelItem lableItem = new LabelItem();
            lableItem.setPriority(10);
            lableItem.setText(minXValue);
            lableItem.setPaint(p);
            lableItem.setRect(rect);
            addLabel(0, lableItem);
        }
        if (!TextUtils.isEmpty(maxXValue)) {
            Paint p = new Paint(textPaint);
            p.setTextAlign(Paint.Align.CENTER);
            applyTypeface(p, typeface);
            RectF rect = new RectF(bottomRect.right - p.measureText(maxXValue),
                    bottomRect.top, bottomRect.right,
                    bottomRect.bottom);
            LabelItem lableItem = new LabelItem();
            lableItem.setPriority(10);
            lableItem.setText(maxXValue);
            lableItem.setPaint(p);
            lableItem.setRect(rect);
            addLabel(0, lableItem);
        }

    }

    /**
     * Tags the label's area with its layer number, which drawLabels and canPlaceLabel use to
     * choose the bounding rectangle; a missing layer list is created on demand.
     */
    private void addLabel(int layer, LabelItem label) {
        if (label != null) {
            label.setArea(layer);
        }
        List<LabelItem> list = labelsByLayer.get(layer);
        if (list == null) {
            list = new ArrayList<>();
            labelsByLayer.put(layer, list);
        }
        list.add(label);
    }


    private void drawPointMarker(Canvas canvas, ChartSeries series) {

        // Only the last point of a series gets a marker.
        ChartPoint point = series.getLastPoint();
        if (point == null) {
            return;
        }

        if (series.isMarkerVisible()) {
            canvas.save();

            // draw marker background
            Paint markerBackgroundPaint;
            markerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerBackgroundPaint.setColor(0xFFFFFFFF);
            markerBackgroundPaint.setStyle(Paint.Style.FILL);
            // A white 2dp disc, then a 1dp ring of the same radius in the point's own color rather
            // than the series color.
            canvas.drawCircle(point.getPosition().x, point.getPosition().y, DisplayUtil.dp2px(2f), markerBackgroundPaint);

            // draw a circle around the data point
            Paint markerStrokePaint;
            markerStrokePaint = createStrokePaint(point.getColor());

            canvas.drawCircle(point.getPosition().x, point.getPosition().y, DisplayUtil.dp2px(2f), markerStrokePaint);

            canvas.restore();
        }
    }

    /**
     * Returns null for an empty series. The rect runs from the first point's x to the last point's
     * x, and from the last point's y down to the plot bottom; it only bounds the fill gradient.
     */
    private RectF getFillRect(ChartSeries series) {
        RectF fillRect = new RectF();
        ChartPoint firstPoint = series.getFirstPoint();
        ChartPoint lastPoint = series.getLastPoint();

        if (firstPoint == null || lastPoint == null) return null;

        fillRect.bottom = plotRect.bottom;
        fillRect.top = lastPoint.getPosition().y;
        fillRect.left = firstPoint.getPosition().x;
        fillRect.right = lastPoint.getPosition().x;
        return fillRect;
    }

    private void drawSeries(Canvas canvas, ChartSeries series) {
        // valid
        if (series == null || series.isEmpty()) {
            return;
        }

        int seriesPosition = series.getPosition();

        // The line paint is created once and cached on the series, so effects set on it later,
        // such as the dash, persist across frames.
        Paint paint = series.getPaint();
        if (paint == null) {
            paint = createLinePaint(series);
            series.setPaint(paint);
        }

        // The fill uses a copy, so switching to FILL style and lowering alpha leave the line paint
        // untouched.
        Paint fillPaint = new Paint(paint);

        Path path = series.getPath();

        if (series.getFillMode() == 1) {
            canvas.save();

            fillPaint.setStyle(Paint.Style.FILL);
            // 0xCC is 204 of 255, about 80 percent opacity, which also dims the gradient shader.
            fillPaint.setAlpha(0xCC);
            RectF fillRect = getFillRect(series);
            if (fillRect != null) {
                LinearGradient gradient = createGradient(fillRect, series.getGradientColor());
                fillPaint.setShader(gradient);
            }

            // Traces the same points as the line, then drops to the plot bottom below the last
            // point, runs back below the first point and closes, enclosing the area under the
            // line.
            Path fillPath = new Path();
            List<ChartPoint> points = series.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF point = points.get(i).getPosition();
                if (point == null) {
                    continue;
                }
                if (i == 0) {
                    fillPath.moveTo(point.x, point.y);
                } else {
                    fillPath.lineTo(point.x, point.y);
                }
            }

            ChartPoint startPoint = series.getFirstPoint();
            ChartPoint endPoint = series.getLastPoint();

            if (endPoint != null) {
                fillPath.lineTo(endPoint.getPosition().x, plotRect.bottom);
            }
            if (startPoint != null) {
                fillPath.lineTo(startPoint.getPosition().x, plotRect.bottom);
            }
            fillPath.close();

            canvas.drawPath(fillPath, fillPaint);

            canvas.restore();
        }

        // dash line
        if (series.getDashStyle() == 1) {
            // Intervals of 5px on and 5px off with a phase of 2, applied only for dash style 1.
            PathEffect effects = new DashPathEffect(new float[]{5.0f, 5.0f, 5.0f, 5.0f}, 2.0f);
            paint.setPathEffect(effects);
        }

        canvas.drawPath(path, paint);


        ChartPoint point = series.getLastPoint();
        if (point == null) {
            return;
        }

        // draw drop line
        if (series.isShowDropLine()) {
            // Vertical line from the last point down to the plot bottom, drawn with the 1dp
            // translucent dashPaint.
            Path dropPath = new Path();
            dropPath.moveTo(point.getPosition().x, point.getPosition().y);
            dropPath.lineTo(point.getPosition().x, plotRect.bottom);

            canvas.drawPath(dropPath, dashPaint);
        }

        // draw labels
        Paint paintPoint = createLabelPaint(series.getColor());
        // The top label is centered on the last point's x but occupies bottomRect vertically, so
        // it sits in the axis band in layer 0. Its priority depends on position: 1 gets 0, 2 gets
        // 1 and 0 gets 2, so it wins over the axis end labels at 10; other positions keep 10.
        String topLabel = point.getTopLabel();
        if (!TextUtils.isEmpty(topLabel) && series.isShowTopLabel()) {
            applyTypeface(paintPoint, typeface);
            // Measured after the typeface is applied, so the width matches what is drawn.
            float startX = point.getPosition().x - paintPoint.measureText(topLabel) / 2;
            RectF rect = new RectF(startX, bottomRect.top,
                    startX + paintPoint.measureText(topLabel), bottomRect.bottom);

            LabelItem label = new LabelItem();
            if (seriesPosition == 0) {
                label.setPriority(2);
            } else if (seriesPosition == 2) {
                label.setPriority(1);
            } else if (seriesPosition == 1) {
                label.setPriority(0);
            }

            label.setText(topLabel);
            label.setPaint(paintPoint);
            label.setRect(rect);
            addLabel(0, label);
        }

        String bottomLabel = point.getBottomLabel();
        if (!TextUtils.isEmpty(bottomLabel)) {

            // find a placement
            Paint bottomLabelPaint = new Paint(paintPoint);
            // bottomLabelPaint is a copy of the top label's Paint, so color changes here do not apply to that
            // label.
            bottomLabelPaint.setTextAlign(Paint.Align.CENTER);
            bottomLabelPaint.setColor(point.getColor());
            RectF rect = null;
            // Corners are tried in the order top-left 17, top-right 18, bottom-right 34,
            // bottom-left 33. The first rect fully inside clipRect wins; if none fits, the label
            // is not queued at all.
            int placement = -1;

            // Only position 1 gets horizontal padding, matching the colored background it receives
            // below.
            boolean hasPadding = seriesPosition == 1;//预算带标签文字区域有边界
            // 1. Top left
            rect = findLabelRect(bottomLabelPaint, bottomLabel, point.getPosition(), 17, hasPadding);
            if (rect == null) {
                // 2. Top right
                rect = findLabelRect(bottomLabelPaint, bottomLabel, point.getPosition(), 18, hasPadding);
                if (rect == null) {

                    // 3. Bottom right
                    rect = findLabelRect(bottomLabelPaint, bottomLabel, point.getPosition(), 34, hasPadding);
                    if (rect == null) {

                        // 4. Bottom left
                        rect = findLabelRect(bottomLabelPaint, bottomLabel, point.getPosition(), 33, hasPadding);
                        if (rect != null) {
                            placement = 33;
                        } else {
                            placement = -1;
                        }
                    } else {
                        placement = 34;
                    }
                } else {
                    placement = 18;
                }
            } else {
                placement = 17;
            }


            if (rect != null) {
                LabelItem label = new LabelItem();

                // Priorities 5 for position 1, 7 for 2 and 8 for 0 decide which point label claims
                // space first in layer 1. Position 1 also gets a background in the series color
                // with white text.
                if (seriesPosition == 0) {
                    label.setPriority(8);
                } else if (seriesPosition == 1) {
                    label.setBackgroundColor(series.getColor());
                    label.setHasBackground(true);
                    bottomLabelPaint.setColor(0xFFFFFFFF);
                    label.setPriority(5);
                } else if (seriesPosition == 2) {
                    label.setPriority(7);
                }

                applyTypeface(bottomLabelPaint, typeface);
                label.setText(bottomLabel);
                label.setPaint(bottomLabelPaint);
                label.setRect(rect);
                // The anchor and starting placement let canPlaceLabel move this label to the next
                // corner if it overlaps an earlier one.
                label.setAnchor(point.getPosition());
                label.setPlacement(placement);
                addLabel(1, label);
            }

        }
    }

    private RectF findLabelRect(Paint p, String text, PointF anchor, int placement, boolean padding) {
        // The height always includes labelPaddingY above and below; the width includes
        // labelPaddingX on both sides only when padding is true.
        float textHeight = DisplayUtil.getTextHeight(p);
        textHeight += labelPaddingY * 2;

        float w = p.measureText(text);
        float labelWidth = padding ? w + labelPaddingX * 2 : w;
        float labelHeight = textHeight;
        RectF rect = new RectF();

        // bit 0x01: label left of the anchor, bit 0x10: label above the anchor
        boolean left = (placement & 0x01) == 0x01;
        boolean top = (placement & 0x10) == 0x10;

        if (left) {
            rect.left = anchor.x - labelWidth;
        } else {
            rect.left = anchor.x;
        }
        rect.right = rect.left + labelWidth;

        // A 4dp gap separates the label vertically from the anchor. Example: anchor (100, 100), a
        // 40 by 20 label and placement 17 give left 60, right 100, bottom at 100 minus the gap,
        // and top 20 above that.
        if (top) {
            rect.top = anchor.y - labelHeight - DisplayUtil.dp2px(4f);
        } else {
            rect.top = anchor.y + DisplayUtil.dp2px(4f);
        }
        rect.bottom = rect.top + labelHeight;

        // null means this corner would stick out of clipRect.
        if (clipRect.contains(rect)) {
            return rect;
        }

        return null;
    }
    private Paint createLabelPaint(int color) {
        // Copies textPaint for size and anti-aliasing. CENTER alignment is required because
        // drawLabel draws text at the rect's centerX.
        Paint p = new Paint(textPaint);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    private Paint createStrokePaint(int color) {
        Paint paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(1f));
        paint.setColor(color);

        return paint;
    }
    private void initDashPaint() {
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(Color.parseColor("#333333"));
        dashPaint.setStrokeWidth(DisplayUtil.dp2px(1f));
        // The alpha must follow setColor, which would otherwise reset it; 0x4C is about 30
        // percent.
        dashPaint.setAlpha(0x4C);
        dashPaint.setStyle(Paint.Style.STROKE);
    }

    private Paint createLinePaint(ChartSeries series) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(series.getColor());
        // 2dp stroke in the series color, created only when the series has no paint yet.
        paint.setStrokeWidth(DisplayUtil.dp2px(2f));
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private LinearGradient createGradient(RectF rect, int top) {
        int colors[] = {top, 0xFFFFFFFF};
        // Vertical gradient from the given color at rect.top to white at rect.bottom. CLAMP
        // repeats the end colors beyond those edges, so fill above the last point's y keeps the
        // top color.
        return new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
    }

    public void setTypeface(Typeface typeface) {
        // Used for labels built from the next draw on; setting it does not request a redraw.
        this.typeface = typeface;
    }

}
