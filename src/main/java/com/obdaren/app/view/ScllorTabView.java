package com.obdaren.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab indicator bar: one of tabNum equal slots is filled in the selected colour. It follows a
 * ViewPager through setOffset while the pages are dragged.
 */
public class ScllorTabView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTabNum = 1;
    private int mCurrentNum;
    private float mOffset;

    public ScllorTabView(Context context) {
        this(context, null);
    }

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLUE);
    }

    public void setTabNum(int tabNum) {
        mTabNum = Math.max(1, tabNum);
        invalidate();
    }

    public void setCurrentNum(int currentNum) {
        mCurrentNum = currentNum;
        mOffset = 0;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * @param position the page on the left of the drag
     * @param offset   how far (0..1) the next page has come in
     */
    public void setOffset(int position, float offset) {
        mCurrentNum = position;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = (float) getWidth() / mTabNum;
        float left = (mCurrentNum + mOffset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), mPaint);
    }
}
