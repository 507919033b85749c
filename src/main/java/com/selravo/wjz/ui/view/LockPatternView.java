/*
 * Tracks a finger over a 3x3 grid: each touch point is mapped to the cell whose dot lies under it,
 * new cells are appended to the pattern and flagged in a parallel grid, and onDraw joins their
 * centres into one path that trails to the finger while the gesture runs. The listener receives
 * copies of the pattern, so later changes do not reach lists it holds. Patterns convert to and
 * from digit strings.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws an unlock pattern with a finger. The drawn cells go
 * to the OnPatternListener as they are added and, when the finger lifts, as the detected pattern.
 */
public class LockPatternView extends View {
    private static final int SIZE = 3;
    private static final long CLEAR_DELAY_MS = 2000;

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * One dot of the grid. Cells are shared instances, so drawn patterns compare with equals.
     */
    public static final class Cell {
        /**
         * Built once in the static block, one instance per position; of() hands these out, and the
         * private constructor allows no other Cell objects.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int row = 0; row < SIZE; row++) {
                for (int column = 0; column < SIZE; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // Any position outside 0..2 on either axis throws instead of returning null.
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("cell out of grid: " + row + "," + column);
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * pattern keeps drawing order; drawn marks the same cells by position, so each cell joins a
     * pattern only once.
     */
    private final List<Cell> pattern = new ArrayList<>(SIZE * SIZE);
    private final boolean[][] drawn = new boolean[SIZE][SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress;
    /**
     * -1 means no touch has been recorded yet; onDraw then draws no trailing line.
     */
    private float touchX = -1;
    private float touchY = -1;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        mPathPaint.setColor(Color.GREEN);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * The returned paint is the live one; changing its colour changes the path and the drawn dots
     * on the next draw.
     */
    public Paint getmPathPaint() {
        return mPathPaint;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<Cell> getPattern() {
        // A snapshot: later drawing does not change the returned list, and callers cannot change
        // the view's own list.
        return Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    public void clearPattern() {
        // Also cancels a pending delayed clear, so it cannot wipe a pattern drawn afterwards.
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Clears the drawn pattern after a short pause, so a wrong pattern stays visible for a moment.
     */
    public void clearPatternLater() {
        // Only one delayed clear is ever pending; a new call restarts the two-second wait.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, CLEAR_DELAY_MS);
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Writes a pattern as one digit a cell, row * 3 + column, in drawing order.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // Row 1, column 2 is 1 * 3 + 2 = 5, so the character '5'; a full top row reads "012".
            builder.append((char) ('0' + cell.getRow() * SIZE + cell.getColumn()));
        }
        return builder.toString();
    }

    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Any character other than '0'..'8' gives a row or column outside the grid, so Cell.of
            // throws; a null string gives an empty list.
            int index = string.charAt(i) - '0';
            result.add(Cell.of(index / SIZE, index % SIZE));
        }
        return result;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /**
     * The cell whose dot lies under the point: within a third of a cell from the dot's center.
     */
    private Cell hitCell(float x, float y) {
        // The hit area is a rectangle around each centre. With width 300 and no padding, centres
        // sit at 50, 150 and 250 and radiusX is 100/3; x 80 hits column 0, while x 90 misses every
        // column.
        float radiusX = cellWidth() / 3;
        float radiusY = cellHeight() / 3;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                if (Math.abs(x - centerX(column)) <= radiusX && Math.abs(y - centerY(row)) <= radiusY) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = hitCell(x, y);
        // A miss, or a cell already in the pattern, adds nothing, so the finger can pass over a
        // drawn dot.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the view does not take the gesture at all.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty grid; this also cancels a pending delayed
                // clear and returns the mode to Correct.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points are the samples batched since the last event; without them a
                // fast swipe could skip a dot lying between two samples.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // Lifting without touching any dot reports onPatternCleared rather than an empty
                // detected pattern. A drawn pattern stays on screen until clearPattern or
                // clearPatternLater runs.
                if (pattern.isEmpty()) {
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                } else if (listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                // Other actions, such as extra pointers, are not handled; the touch point and
                // display stay as they were.
                return false;
        }
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot radius is an eighth of the smaller cell side; a drawn dot is 1.5 times larger and
        // takes the path colour.
        float radius = Math.min(cellWidth(), cellHeight()) / 8;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                dotPaint.setColor(drawn[row][column] ? mPathPaint.getColor() : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), drawn[row][column] ? radius * 1.5f : radius, dotPaint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        // rewind empties the path but keeps its storage for reuse in the next frame.
        path.rewind();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        // While the finger is down the path runs on from the last cell to the finger.
        if (inProgress && touchX >= 0) {
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, mPathPaint);
    }
}
