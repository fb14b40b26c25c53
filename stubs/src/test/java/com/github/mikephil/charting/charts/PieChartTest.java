package com.github.mikephil.charting.charts;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PieChartTest {

    private final List<Integer> mSelected = new ArrayList<Integer>();

    private void tapAt(PieChart chart, double degrees) {
        float x = 200 + (float) (150 * Math.cos(Math.toRadians(degrees)));
        float y = 200 + (float) (150 * Math.sin(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void slicesTakeTheShareOfTheirValue() {
        PieChart chart = new PieChart(RuntimeEnvironment.getApplication(), null);
        chart.getLegend().setEnabled(false);
        chart.setRotationAngle(0);
        ArrayList<Entry> values = new ArrayList<Entry>(Arrays.asList(new Entry(1f, 0), new Entry(1f, 1), new Entry(2f, 2)));
        chart.setData(new PieData(new ArrayList<String>(Arrays.asList("a", "b", "c")), new PieDataSet(values, "")));
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                mSelected.add(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                mSelected.add(-1);
            }
        });
        chart.layout(0, 0, 400, 400);

        // Slices: 0..90 degrees, 90..180 and 180..360 (equal slices would end at 120 and 240).
        tapAt(chart, 45);
        tapAt(chart, 100);
        tapAt(chart, 200);
        assertEquals(Arrays.asList(0, 1, 2), mSelected);
    }
}
