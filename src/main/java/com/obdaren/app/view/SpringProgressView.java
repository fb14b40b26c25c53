/*
 * Draws a grey rounded track, then a rounded bar from the left edge over currentCount / maxCount
 * of the width. The bar is painted with a gradient across the full view width, so a partly filled
 * bar shows only the start of the gradient. Each setter redraws the view.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded bar filled to currentCount of maxCount, shading from green to red as it fills, as for a
 * risk level of 1 to 9.
 */
public class SpringProgressView extends View {

    /**
     * Gradient stops, spread evenly from left to right because onDraw passes no positions.
     */
    private static final int[] COLORS = {Color.parseColor("#2EAD6B"), Color.parseColor("#F5A623"),
            Color.parseColor("#E54B4B")};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxCount = 100;
    private float mCurrentCount;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        // Clamps to 0..maxCount as it stands at this call, so setMaxCount has to come before
        // setCurrentCount; 12 against a max of 9 is stored as 9.
        mCurrentCount = Math.max(0, Math.min(currentCount, mMaxCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        // Clears the gradient from the previous draw so the track is drawn in a flat colour.
        mPaint.setShader(null);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // A max of 0 or less also stops the division below.
        if (mMaxCount <= 0 || mCurrentCount <= 0) {
            return;
        }
        float section = mCurrentCount / mMaxCount;
        mRect.set(0, 0, getWidth() * section, getHeight());
        // The gradient spans the whole width, not the bar, so a bar at 3 of 9 only shows the first
        // third of it.
        mPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
