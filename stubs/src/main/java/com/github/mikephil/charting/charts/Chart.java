/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: what the pie, bar and line charts share. It holds the data, draws the
 * description, animates the build-up, and turns a tap into a selected value that it reports to
 * the OnChartValueSelectedListener (a second tap on the same value, or a tap beside the data,
 * clears the selection).
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    /** getPaint(PAINT_DESCRIPTION) is the paint of the description text. */
    public static final int PAINT_DESCRIPTION = 11;

    protected T mData;
    protected Highlight mHighlight;
    protected final float mDensity;
    protected final Legend mLegend = new Legend();
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = "";
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;
    private boolean mHighlightEnabled = true;
    private final float mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(sp(9f));
        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextSize(sp(10f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    protected float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    /** In sp. */
    public void setDescriptionTextSize(float size) {
        mDescPaint.setTextSize(sp(size));
    }

    /**
     * Only PAINT_DESCRIPTION gives a paint here, and any other constant gives null in this stub,
     * whereas MPAndroidChart returns the matching paint for its other paint constants as well.
     */
    public Paint getPaint(int which) {
        return which == PAINT_DESCRIPTION ? mDescPaint : null;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /**
     * Selects the value h points at and tells the listener; null (or a value the data does not
     * hold) clears the selection.
     */
    public void highlightTouch(Highlight h) {
        Entry e = h == null || mData == null ? null : entryFor(h);
        mHighlight = e == null ? null : h;
        invalidate();
        if (mListener == null) {
            return;
        }
        if (e == null) {
            mListener.onNothingSelected();
        } else {
            mListener.onValueSelected(e, h.getDataSetIndex(), h);
        }
    }

    protected Entry entryFor(Highlight h) {
        DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(h.getXIndex());
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, 0);
    }

    public void animateY(int durationMillis) {
        animate(0, durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, durationMillisY);
    }

    private void animate(int durationX, int durationY) {
        if (durationX > 0) {
            ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationX);
            x.addUpdateListener(a -> {
                mPhaseX = (Float) a.getAnimatedValue();
                invalidate();
            });
            x.start();
        }
        if (durationY > 0) {
            ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationY);
            y.addUpdateListener(a -> {
                mPhaseY = (Float) a.getAnimatedValue();
                invalidate();
            });
            y.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(mLastX, mLastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (mHighlightEnabled && Math.hypot(x - mDownX, y - mDownY) < mTouchSlop) {
                    Highlight h = getHighlightByTouchPoint(x, y);
                    boolean again = h != null && mHighlight != null && h.getXIndex() == mHighlight.getXIndex()
                            && h.getDataSetIndex() == mHighlight.getDataSetIndex();
                    highlightTouch(again ? null : h);
                }
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** A finger moved from (fromX, fromY) to (x, y). */
    protected void onDrag(float fromX, float fromY, float x, float y) {
    }

    /** The value under the point (px), or null when there is none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        drawChart(canvas);
        if (!mDescription.isEmpty()) {
            canvas.drawText(mDescription, getWidth() - 8 * mDensity, getHeight() - 8 * mDensity, mDescPaint);
        }
    }

    /** Room the description takes at the bottom, in px. */
    protected float descriptionHeight() {
        return mDescription.isEmpty() ? 0f : mDescPaint.getTextSize() + 8 * mDensity;
    }
}
