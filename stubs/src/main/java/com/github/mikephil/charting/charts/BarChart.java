/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: a bar chart. Each x label has a slot; each entry is a bar in its slot,
 * as high as its value, in the data set's colour for that entry. A tapped bar is selected and
 * drawn darker.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the full height of each slot in light grey behind its bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    private float slotWidth() {
        return mContent.width() / Math.max(1, mData.getXValCount());
    }

    @Override
    protected float xFor(int xIndex) {
        return mContent.left + slotWidth() * (xIndex + 0.5f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int sets = Math.max(1, mData.getDataSets().size());
        float bar = slotWidth() * 0.8f / sets;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getYVals().size(); i++) {
                BarEntry e = set.getYVals().get(i);
                float left = xFor(e.getXIndex()) - slotWidth() * 0.4f + bar * s;
                if (mDrawBarShadow) {
                    mBarPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, left + bar, mContent.bottom, mBarPaint);
                }
                float zero = yFor(Math.max(mYMin, Math.min(0f, mYMax)));
                float top = yFor(e.getVal());
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(zero, top), left + bar, Math.max(zero, top), mBarPaint);
                if (mHighlight != null && mHighlight.getXIndex() == e.getXIndex() && mHighlight.getDataSetIndex() == s) {
                    mBarPaint.setColor(Color.argb(90, 0, 0, 0));
                    canvas.drawRect(left, Math.min(zero, top), left + bar, Math.max(zero, top), mBarPaint);
                }
                drawValue(canvas, set, e, left + bar / 2, Math.min(zero, top));
            }
        }
    }
}
