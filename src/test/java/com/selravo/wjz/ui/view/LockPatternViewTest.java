/*
 * Drives a laid-out LockPatternView with synthetic touch events and records what its
 * OnPatternListener receives. The tests check the order of the cells a drawn pattern reports, how
 * that pattern converts to and from its string form, and that disabled input reports nothing. Each
 * test builds its own view and recorder, so the tests share no state.
 */
package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    /**
     * Counts starts and keeps the pattern's size at each cell-added callback. It also keeps the
     * last detected pattern, which stays null until a pattern is detected.
     */
    private static class Recorder implements LockPatternView.OnPatternListener {
        int starts;
        final List<Integer> addedSizes = new ArrayList<>();
        List<LockPatternView.Cell> detected;

        @Override
        public void onPatternStart() {
            starts++;
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            addedSizes.add(pattern.size());
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            detected = pattern;
        }
    }

    /**
     * Measures and lays the view out at exactly 300 by 300 px, the size that touch's coordinates
     * assume.
     */
    private static LockPatternView laidOutView() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        return view;
    }

    /** Cell (row, column) of a 300 px view has its dot at 50 + 100 * index. */
    private static void touch(View view, int action, int row, int column) {
        long now = SystemClock.uptimeMillis();
        // Column becomes x and row becomes y, so (row 0, column 1) touches at x 150, y 50.
        MotionEvent event = MotionEvent.obtain(now, now, action, 50 + 100 * column, 50 + 100 * row, 0);
        view.onTouchEvent(event);
        // The event comes from MotionEvent's pool, so it is recycled once the view has handled it.
        event.recycle();
    }

    @Test
    public void drawnPatternIsReportedInOrderAndSurvivesItsStringForm() {
        LockPatternView view = laidOutView();
        Recorder recorder = new Recorder();
        view.setOnPatternListener(recorder);

        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_MOVE, 0, 1);
        touch(view, MotionEvent.ACTION_MOVE, 0, 1);
        touch(view, MotionEvent.ACTION_MOVE, 1, 1);
        touch(view, MotionEvent.ACTION_MOVE, 2, 2);
        touch(view, MotionEvent.ACTION_UP, 2, 2);

        assertEquals(1, recorder.starts);
        assertNotNull(recorder.detected);
        // The dot crossed twice is added once.
        assertEquals("0148", LockPatternView.patternToString(recorder.detected));
        // There are four added callbacks, one per distinct cell; the repeated move on (0, 1) gives
        // none.
        assertEquals(4, recorder.addedSizes.size());
        // LockActivity compares the drawn cells with the stored string's cells by List.equals.
        assertEquals(LockPatternView.stringToPattern("0148"), recorder.detected);
        assertTrue(!LockPatternView.stringToPattern("0147").equals(recorder.detected));
    }

    @Test
    public void disabledInputIgnoresTouches() {
        LockPatternView view = laidOutView();
        Recorder recorder = new Recorder();
        view.setOnPatternListener(recorder);
        // With input disabled, the down and up below must reach no listener callback.
        view.disableInput();

        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_UP, 0, 0);

        assertEquals(0, recorder.starts);
        assertEquals(null, recorder.detected);
    }
}
