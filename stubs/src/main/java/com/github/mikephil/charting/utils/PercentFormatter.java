/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: writes a value as a percentage with one decimal, such as "12.5 %".
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("#,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
