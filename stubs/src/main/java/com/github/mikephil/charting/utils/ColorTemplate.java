/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: ready-made sets of opaque slice and bar colours. The app joins them into
 * one list and reads a slice's colour back as "#rrggbb" from the list's index.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(0, 219, 183), Color.rgb(255, 170, 80), Color.rgb(90, 160, 250),
            Color.rgb(250, 110, 110), Color.rgb(160, 120, 230)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(245, 200, 40), Color.rgb(60, 190, 110), Color.rgb(235, 90, 160),
            Color.rgb(40, 180, 220), Color.rgb(240, 130, 50)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(60, 100, 200), Color.rgb(110, 170, 40),
            Color.rgb(220, 150, 0), Color.rgb(130, 70, 170)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(120, 200, 190), Color.rgb(70, 140, 150), Color.rgb(170, 220, 210),
            Color.rgb(40, 110, 120), Color.rgb(150, 180, 200)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(250, 180, 180), Color.rgb(180, 210, 250), Color.rgb(200, 235, 180),
            Color.rgb(250, 225, 170), Color.rgb(220, 190, 240)
    };

    private ColorTemplate() {
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
