/*
 * Lays out a LockPatternView at 300×300 and drags one pattern across it with synthetic touch
 * events. It checks that onPatternDetected fires once and that its cell list and keyword include
 * the cell passed over between two non-adjacent cells.
 */
package com.obdaren.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockPatternViewTest {

    @Test
    public void reportsTheCellsDrawnWithTheOnePassedOver() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        // With exact specs of 300 on both sides, the 3×3 grid gives 100 px cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        // The listener only records what onPatternDetected passes; the other callbacks are left
        // empty.
        final List<String> detected = new ArrayList<>();
        final List<LockPatternView.Cell> cells = new ArrayList<>();
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern, String keyword) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern, String keyword) {
                detected.add(keyword);
                cells.addAll(pattern);
            }
        });

        // Cells are 100 px: (0,0) -> (0,2) passes over (0,1); then down to (1,2).
        long t = SystemClock.uptimeMillis();
        // (50,50) is the centre of cell row 0, column 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 250, 160, 0));

        assertEquals(1, detected.size());
        // The keyword matches row*3+column for each cell in order: (0,0)=0, (0,1)=1, (0,2)=2,
        // (1,2)=5.
        assertEquals("0125", detected.get(0));
        // Index 1 is the cell passed over rather than touched, so column 1 proves it was inserted.
        assertEquals(1, cells.get(1).getColumn());
        assertEquals(1, cells.get(3).getRow());
    }
}
