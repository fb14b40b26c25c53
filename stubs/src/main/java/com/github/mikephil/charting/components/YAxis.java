/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: the value range and labels of a bar or line chart's left or right side.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mStartAtZero = true;
    private Float mCustomMax;
    private Float mCustomMin;

    /** True: the range always includes zero. */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    /** The range shown for data from dataMin to dataMax: {min, max}. */
    public float[] range(float dataMin, float dataMax) {
        float min = mCustomMin != null ? mCustomMin : (mStartAtZero ? Math.min(0f, dataMin) : dataMin);
        float max = mCustomMax != null ? mCustomMax : (mStartAtZero ? Math.max(0f, dataMax) : dataMax);
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }
}
