/*
 * Working replacement of the AndroidPicker library's WheelView (cn.qqtheme.framework), written
 * for this app from its callers: a wheel of text items. The selected item sits in the middle
 * between two divider lines, `offset` items show above and below it, a drag turns the wheel and
 * it settles on the nearest item (or a tapped one), telling its listener which.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** The lines above and below the selected item. */
    public static class DividerConfig {
        private int mColor = 0xFF83CDE6;
        private int mAlpha = 220;
        private float mRatio = 0f;

        public DividerConfig setColor(int color) {
            mColor = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            mAlpha = alpha;
            return this;
        }

        /** Part of the width left free at each end of a line (0 to 0.5). */
        public DividerConfig setRatio(float ratio) {
            mRatio = ratio;
            return this;
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mItems = new ArrayList<String>();
    private int mSelected;
    private int mOffset = 3;
    private boolean mCycle = true;
    private float mLineSpaceMultiplier = 2f;
    private int mTextColorNormal = Color.GRAY;
    private int mTextColorFocus = Color.BLACK;
    private DividerConfig mDivider = new DividerConfig();
    private OnItemSelectListener mListener;
    private float mDragOffset;
    private float mDownY, mLastY;

    public WheelView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> items, int selected) {
        mItems = items == null ? new ArrayList<String>() : items;
        mSelected = mItems.isEmpty() ? 0 : Math.max(0, Math.min(selected, mItems.size() - 1));
        mDragOffset = 0f;
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    /** In sp. */
    public void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColor(int focus, int normal) {
        mTextColorFocus = focus;
        mTextColorNormal = normal;
        invalidate();
    }

    /** Items shown above and below the selected one. */
    public void setOffset(int offset) {
        mOffset = Math.max(1, offset);
        requestLayout();
    }

    /** False: the wheel stops at its first and last item; true: it goes round. */
    public void setCycleDisable(boolean disable) {
        mCycle = !disable;
    }

    /** An item's height is the text height times (1 + multiplier / 2). */
    public void setLineSpaceMultiplier(float multiplier) {
        mLineSpaceMultiplier = multiplier;
        requestLayout();
    }

    public void setDividerConfig(DividerConfig config) {
        mDivider = config;
        invalidate();
    }

    private float itemHeight() {
        return mPaint.getTextSize() * (1f + mLineSpaceMultiplier / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (2 * mOffset + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float middle = getHeight() / 2f;
        int size = mItems.size();
        for (int row = -mOffset - 1; row <= mOffset + 1 && size > 0; row++) {
            int index = mSelected + row;
            if (mCycle) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = middle + row * item + mDragOffset;
            mPaint.setColor(row == 0 && mDragOffset == 0f ? mTextColorFocus : mTextColorNormal);
            canvas.drawText(mItems.get(index), getWidth() / 2f, y + mPaint.getTextSize() / 3f, mPaint);
        }
        mPaint.setColor(mDivider.mColor);
        mPaint.setAlpha(mDivider.mAlpha);
        float inset = getWidth() * mDivider.mRatio;
        canvas.drawLine(inset, middle - item / 2, getWidth() - inset, middle - item / 2, mPaint);
        canvas.drawLine(inset, middle + item / 2, getWidth() - inset, middle + item / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(event.getY() - mDownY) < itemHeight() / 4
                        ? getHeight() / 2f - event.getY() : mDragOffset;
                settle(Math.round(-moved / itemHeight()));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Settling jumps straight to the chosen item and redraws once, with no fling and no scrolling
     * animation, unlike the library's WheelView, which keeps turning after a fling and scrolls
     * smoothly into place.
     */
    private void settle(int steps) {
        mDragOffset = 0f;
        int size = mItems.size();
        if (size > 0) {
            int index = mSelected + steps;
            mSelected = mCycle ? ((index % size) + size) % size : Math.max(0, Math.min(index, size - 1));
            if (mListener != null) {
                mListener.onSelected(mSelected);
            }
        }
        invalidate();
    }
}
