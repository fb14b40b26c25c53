/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: what the bar and line charts share. Values run up the y axes (left and
 * right, each with five labels and grid lines), x labels along the bottom or top, and the data
 * in between. The chart always shows all its values: it offers no zoom or drag gestures.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    /**
     * The y axis always shows five labels here, splitting the axis range into four equal steps, so
     * the labels can be uneven numbers such as 0, 2.5, 5, 7.5 and 10; MPAndroidChart instead
     * rounds its label steps to readable values.
     */
    private static final int Y_LABELS = 5;

    protected final RectF mContent = new RectF();
    protected float mYMin, mYMax;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;
    private final Paint mGridPaint = new Paint();
    private final DecimalFormat mAxisFormat = new DecimalFormat("#,##0.##");

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setStrokeWidth(mDensity);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Fills the area behind the data light grey. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** No zoom gesture is offered, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** No drag gesture is offered, so there is nothing to switch. */
    public void setDragEnabled(boolean enabled) {
    }

    /** No zoom gesture is offered, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** No zoom gesture is offered, so there is nothing to switch. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** x position (px) of the value at xIndex inside mContent. */
    protected abstract float xFor(int xIndex);

    protected abstract void drawData(Canvas canvas);

    /** y position (px) of value v, with the build-up phase applied. */
    protected float yFor(float v) {
        float shown = mYMin + (v - mYMin) * mPhaseY;
        return mContent.bottom - (shown - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private String axisLabel(int step, float[] range) {
        return mAxisFormat.format(range[0] + (range[1] - range[0]) * step / (Y_LABELS - 1));
    }

    private float axisWidth(YAxis axis, float[] range) {
        if (!axis.isEnabled()) {
            return 10 * mDensity;
        }
        float w = 0f;
        for (int i = 0; i < Y_LABELS; i++) {
            w = Math.max(w, mLabelPaint.measureText(axisLabel(i, range)));
        }
        return w + 2 * axis.getXOffset() * mDensity;
    }

    private void layoutContent(float[] left, float[] right) {
        float label = mLabelPaint.getTextSize() + mXAxis.getYOffset() * mDensity;
        boolean bottom = mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        boolean top = mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mContent.set(axisWidth(mAxisLeft, left),
                (top ? label : 0f) + mLabelPaint.getTextSize() * 1.5f,
                getWidth() - axisWidth(mAxisRight, right),
                getHeight() - (bottom ? label : 0f) - 4 * mDensity - descriptionHeight());
    }

    private float[][] ranges() {
        float min = mData.getYMin(), max = mData.getYMax();
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        return new float[][]{mAxisLeft.range(min, max), mAxisRight.range(min, max)};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[][] ranges = ranges();
        layoutContent(ranges[0], ranges[1]);
        float[] range = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? ranges[0] : ranges[1];
        mYMin = range[0];
        mYMax = range[1];
        if (mDrawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mGridPaint);
        }
        drawYAxis(canvas, mAxisLeft, ranges[0], true);
        drawYAxis(canvas, mAxisRight, ranges[1], false);
        drawXAxis(canvas);
        drawData(canvas);
        if (mDrawBorders) {
            mGridPaint.setStyle(Paint.Style.STROKE);
            mGridPaint.setColor(Color.GRAY);
            canvas.drawRect(mContent, mGridPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mGridPaint.setColor(axis.getGridColor());
        for (int i = 0; i < Y_LABELS; i++) {
            float y = mContent.bottom - mContent.height() * i / (Y_LABELS - 1);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            }
            float x = left ? mContent.left - axis.getXOffset() * mDensity : mContent.right + axis.getXOffset() * mDensity;
            canvas.drawText(axisLabel(i, range), x, y + mLabelPaint.getTextSize() / 3, mLabelPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        List<String> labels = mData.getXVals();
        if (!mXAxis.isEnabled() || labels.isEmpty()) {
            return;
        }
        float widest = 0f;
        for (String s : labels) {
            widest = Math.max(widest, mLabelPaint.measureText(s));
        }
        float need = widest + Math.max(1, mXAxis.getSpaceBetweenLabels()) * mLabelPaint.measureText("h");
        float step = labels.size() > 1 ? Math.abs(xFor(1) - xFor(0)) : need;
        int every = step > 0 ? Math.max(1, (int) Math.ceil(need / step)) : 1;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom + mXAxis.getYOffset() * mDensity + mLabelPaint.getTextSize()
                : mContent.top - mXAxis.getYOffset() * mDensity;
        boolean keepInside = mXAxis.isAvoidFirstLastClippingEnabled() || mXAxis.isAdjustXLabelsEnabled();
        mLabelPaint.setColor(mXAxis.getTextColor());
        mGridPaint.setColor(mXAxis.getGridColor());
        for (int i = 0; i < labels.size(); i += every) {
            float x = xFor(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
            float half = mLabelPaint.measureText(labels.get(i)) / 2;
            if (keepInside) {
                x = Math.max(mContent.left + half, Math.min(mContent.right - half, x));
            }
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(labels.get(i), x, y, mLabelPaint);
        }
    }

    /** The value written above a bar or point, in the data's value colour and size. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float x, float y) {
        if (set.isDrawValuesEnabled()) {
            mValuePaint.setColor(mData.getValueTextColor());
            mValuePaint.setTextSize(sp(mData.getValueTextSize()));
            mValuePaint.setTypeface(mData.getValueTypeface());
            canvas.drawText(mData.formatValue(e.getVal()), x, y - 4 * mDensity, mValuePaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        layoutContent(ranges()[0], ranges()[1]);
        if (x < mContent.left || x > mContent.right || mData.getXValCount() == 0) {
            return null;
        }
        int nearest = 0;
        for (int i = 1; i < mData.getXValCount(); i++) {
            if (Math.abs(xFor(i) - x) < Math.abs(xFor(nearest) - x)) {
                nearest = i;
            }
        }
        for (int set = 0; set < mData.getDataSets().size(); set++) {
            if (mData.getDataSetByIndex(set).getEntryForXIndex(nearest) != null) {
                return new Highlight(nearest, set);
            }
        }
        return null;
    }
}
