/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: a colour square with a label for each slice, in rows below the chart.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    /** Below the chart at the left is the one place the legend is drawn. */
    public void setPosition(LegendPosition position) {
    }

    /** Space between two entries of a row, in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    /** Space between two rows, in dp. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    /**
     * Draws the entries in rows from top (px) across width, wrapping as needed; with a null canvas
     * it only measures. Returns the height used, in px.
     */
    public float draw(Canvas canvas, List<String> labels, List<Integer> colors, Paint paint,
                      float top, float width, float density) {
        if (labels.isEmpty()) {
            return 0f;
        }
        float box = paint.getTextSize();
        float gap = mXEntrySpace * density;
        float rowHeight = box * 1.3f + mYEntrySpace * density;
        float left = getXOffset() * density;
        float x = left;
        float y = top + getYOffset() * density;
        int textColor = paint.getColor();
        for (int i = 0; i < labels.size(); i++) {
            float w = box * 1.5f + paint.measureText(labels.get(i));
            if (x > left && x + w > width - left) {
                x = left;
                y += rowHeight;
            }
            if (canvas != null) {
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawRect(x, y, x + box, y + box, paint);
                paint.setColor(textColor);
                canvas.drawText(labels.get(i), x + box * 1.5f, y + box * 0.85f, paint);
            }
            x += w + gap;
        }
        return y + rowHeight - top;
    }
}
