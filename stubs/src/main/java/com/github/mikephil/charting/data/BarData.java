/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: the x labels and bar data sets of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
