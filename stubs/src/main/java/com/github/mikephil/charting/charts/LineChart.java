/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: a line chart. The x labels are spread evenly across the width; each data
 * set is a line through its entries (straight or smoothed), optionally filled below, with a dot
 * on each point. A selected point gets a vertical marker line.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Each data set is drawn as its path, then the optional fill, then dots, highlight markers and
 * value texts on top, using only the leading share of its entries that mPhaseX allows, so an x
 * animation reveals the line from the left.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLine = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xFor(int xIndex) {
        int count = mData.getXValCount();
        return count <= 1 ? mContent.centerX() : mContent.left + mContent.width() * xIndex / (count - 1);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            int shown = (int) Math.ceil(entries.size() * mPhaseX);
            if (shown == 0) {
                continue;
            }
            mLine.reset();
            float px = 0f, py = 0f;
            for (int i = 0; i < shown; i++) {
                float x = xFor(entries.get(i).getXIndex()), y = yFor(entries.get(i).getVal());
                if (i == 0) {
                    mLine.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    // Smoothing here puts both control points at the horizontal midpoint between
                    // two points, unlike the library, whose cubic curve is shaped from the
                    // neighbouring points and a set intensity.
                    mLine.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                } else {
                    mLine.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mLine);
                fill.lineTo(px, mContent.bottom);
                fill.lineTo(xFor(entries.get(0).getXIndex()), mContent.bottom);
                fill.close();
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getFillColor());
                mLinePaint.setAlpha(85);
                canvas.drawPath(fill, mLinePaint);
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mLinePaint.setColor(set.getColor(0));
            canvas.drawPath(mLine, mLinePaint);
            mLinePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < shown; i++) {
                Entry e = entries.get(i);
                float x = xFor(e.getXIndex()), y = yFor(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    mLinePaint.setColor(set.getColor(i));
                    canvas.drawCircle(x, y, 4 * mDensity, mLinePaint);
                }
                if (mHighlight != null && mHighlight.getXIndex() == e.getXIndex()) {
                    mLinePaint.setColor(Color.DKGRAY);
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
                }
                drawValue(canvas, set, e, x, y);
            }
        }
    }
}
