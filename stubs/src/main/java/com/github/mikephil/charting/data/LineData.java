/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: the x labels and lines of a line chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
