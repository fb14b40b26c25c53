/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: a pie (or ring) chart. Each entry is a slice whose angle is its share of
 * the sum of all values, in the data set's colours, starting at the rotation angle (degrees
 * clockwise from three o'clock). The selected slice moves out; the centre text's first line and
 * its following lines have their own colour and size; a drag turns the pie.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing runs in a fixed order: slices first, then the hole and pale ring, then slice texts,
 * centre text and legend, so the texts land on top of the hole. Before each draw and each touch
 * lookup, layoutPie works out the centre and radius again from the view size, the legend height
 * and the description height. Drawing, dragging and touch selection all share the rotation angle
 * and the current highlight.
 */
public class PieChart extends Chart<PieData> {

    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent = false;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues = false;
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    private boolean mEnableFirst = false;
    private String mCenterText = "";
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterNextLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mOval = new RectF();
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(sp(12f));
        mCenterPaint.setColor(Color.BLACK);
        mCenterNextLinePaint.setTextAlign(Paint.Align.CENTER);
        mCenterNextLinePaint.setTextSize(sp(12f));
        mCenterNextLinePaint.setColor(Color.BLACK);
    }

    @Override
    public void setData(PieData data) {
        super.setData(data);
        List<Entry> entries = data == null ? null : data.getDataSet().getYVals();
        if (mEnableFirst && entries != null && !entries.isEmpty()) {
            highlightTouch(new Highlight(entries.get(0).getXIndex(), 0));
        }
    }

    /** True: setData selects the first slice. */
    public void setEnableFirst(boolean enable) {
        mEnableFirst = enable;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** The pale ring around the hole, in percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** True: the hole shows what lies behind the chart; false: it is white. */
    public void setHoleColorTransparent(boolean transparent) {
        mHoleTransparent = transparent;
    }

    public void setRotationAngle(float degrees) {
        mRotationAngle = degrees;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** True: slice values are written as their percentage of the sum. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Writes each slice's x label on it. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    /** Lines are split at '\n'; a '\r' only keeps an otherwise empty line. */
    public void setCenterText(String text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterPaint.setColor(color);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterPaint.setTypeface(typeface);
        mCenterNextLinePaint.setTypeface(typeface);
    }

    /** Colour of the centre text's lines after the first. */
    public void setCenterNextLineColor(int color) {
        mCenterNextLinePaint.setColor(color);
    }

    /** Size of the centre text's lines after the first, in sp. */
    public void setCenterNextLineTextSize(float size) {
        mCenterNextLinePaint.setTextSize(sp(size));
    }

    private float sum() {
        return mData.getYValueSum();
    }

    private void layoutPie() {
        float legendHeight = mLegend.isEnabled()
                ? mLegend.draw(null, mData.getXVals(), null, mLabelPaint, 0f, getWidth(), mDensity) : 0f;
        float height = getHeight() - Math.max(legendHeight, descriptionHeight());
        float shift = mData.getDataSet().getSelectionShift() * mDensity;
        mCenterX = getWidth() / 2f;
        mCenterY = height / 2f;
        mRadius = Math.max(0f, Math.min(getWidth(), height) / 2f - shift - 4 * mDensity);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        layoutPie();
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        float sum = sum();
        float hole = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
        float angle = mRotationAngle;
        List<float[]> middles = new ArrayList<float[]>();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = (sum > 0 ? e.getVal() / sum * 360f : 0f) * mPhaseY;
            float shift = mHighlight != null && mHighlight.getXIndex() == e.getXIndex()
                    ? set.getSelectionShift() * mDensity : 0f;
            double mid = Math.toRadians(angle + sweep / 2);
            float cx = mCenterX + (float) Math.cos(mid) * shift;
            float cy = mCenterY + (float) Math.sin(mid) * shift;
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            if (sweep > 0) {
                mPath.reset();
                mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
                mPath.arcTo(mOval, angle + space / 2, sweep - space);
                if (hole > 0) {
                    mOval.set(cx - hole, cy - hole, cx + hole, cy + hole);
                    mPath.arcTo(mOval, angle + sweep - space / 2, -(sweep - space));
                } else {
                    mPath.lineTo(cx, cy);
                }
                mPath.close();
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawPath(mPath, mSlicePaint);
            }
            float textRadius = hole > 0 ? (hole + mRadius) / 2 : mRadius * 0.65f;
            middles.add(new float[]{cx + (float) Math.cos(mid) * textRadius, cy + (float) Math.sin(mid) * textRadius});
            angle += sweep;
        }
        drawHole(canvas, hole);
        drawSliceTexts(canvas, entries, middles, sum);
        drawCenterText(canvas);
        if (mLegend.isEnabled()) {
            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < mData.getXValCount(); i++) {
                colors.add(set.getColor(i));
            }
            mLegend.draw(canvas, mData.getXVals(), colors, mLabelPaint, mCenterY * 2, getWidth(), mDensity);
        }
    }

    private void drawHole(Canvas canvas, float hole) {
        if (hole <= 0) {
            return;
        }
        float ring = mRadius * mTransparentCircleRadius / 100f;
        if (ring > hole) {
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addCircle(mCenterX, mCenterY, ring, Path.Direction.CW);
            mPath.addCircle(mCenterX, mCenterY, hole, Path.Direction.CW);
            mSlicePaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawPath(mPath, mSlicePaint);
            mPath.setFillType(Path.FillType.WINDING);
        }
        if (!mHoleTransparent) {
            mSlicePaint.setColor(Color.WHITE);
            canvas.drawCircle(mCenterX, mCenterY, hole, mSlicePaint);
        }
    }

    private void drawSliceTexts(Canvas canvas, List<Entry> entries, List<float[]> middles, float sum) {
        boolean values = mData.getDataSet().isDrawValuesEnabled();
        mValuePaint.setColor(mData.getValueTextColor());
        mValuePaint.setTextSize(sp(mData.getValueTextSize()));
        mValuePaint.setTypeface(mData.getValueTypeface());
        float line = mValuePaint.getTextSize();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float[] p = middles.get(i);
            if (values) {
                float value = mUsePercentValues && sum > 0 ? e.getVal() / sum * 100f : e.getVal();
                canvas.drawText(mData.formatValue(value), p[0], p[1], mValuePaint);
            }
            int x = e.getXIndex();
            if (mDrawSliceText && x >= 0 && x < mData.getXValCount()) {
                canvas.drawText(mData.getXVals().get(x), p[0], p[1] + (values ? line : 0f), mValuePaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas) {
        if (!mDrawCenterText || mCenterText.isEmpty()) {
            return;
        }
        String[] lines = mCenterText.split("\n", -1);
        float height = 0f;
        for (int i = 0; i < lines.length; i++) {
            height += (i == 0 ? mCenterPaint : mCenterNextLinePaint).getTextSize() * 1.2f;
        }
        float y = mCenterY - height / 2;
        for (int i = 0; i < lines.length; i++) {
            Paint paint = i == 0 ? mCenterPaint : mCenterNextLinePaint;
            y += paint.getTextSize() * 1.2f;
            canvas.drawText(lines[i].replace("\r", ""), mCenterX, y - paint.getTextSize() * 0.25f, paint);
        }
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
    }

    @Override
    protected void onDrag(float fromX, float fromY, float x, float y) {
        if (mRotationEnabled) {
            mRotationAngle = (mRotationAngle + angleOf(x, y) - angleOf(fromX, fromY) + 360f) % 360f;
            invalidate();
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        layoutPie();
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        float hole = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
        float sum = sum();
        if (distance > mRadius || distance < hole || sum <= 0) {
            return null;
        }
        float angle = ((angleOf(x, y) - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        for (Entry e : mData.getDataSet().getYVals()) {
            end += e.getVal() / sum * 360f;
            if (angle < end) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }
}
