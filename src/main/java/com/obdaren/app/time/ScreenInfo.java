/*
 * Reads the pixel width and height of the activity's default display once, in the constructor, and
 * keeps them for the getters, so a later rotation or resize is not reflected.
 */
package com.obdaren.app.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen the activity runs on, in pixels.
 */
public class ScreenInfo {

    private final int width;
    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
