/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: what the x and y axes share (grid lines and their colour).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

    private boolean mDrawGridLines = true;
    private int mGridColor = Color.rgb(220, 220, 220);

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }
}
