/*
 * Builds a vertical list of fixed-height TextViews with mOffset blank rows at each end, so the
 * first and last items can reach the middle. The view's height is exactly 2 × mOffset + 1 rows,
 * and the scroll position picks the item: scrollY / row height, rounded, is the selected index,
 * and that row is recoloured as it scrolls. After the finger lifts, mSettleTask waits until
 * scrolling stops and then snaps to a whole row. setItems and setOffset rebuild the rows;
 * setSeletion posts its scroll so that it runs after layout.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: a column of texts with offset rows shown above and below the selected one, which sits
 * between two lines in the middle. Scrolling settles on the nearest row, and that row is selected.
 */
public class WheelView extends ScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#33435C");
    private static final int COLOR_NORMAL = Color.parseColor("#BCC2CC");

    private final LinearLayout mViews;
    private final List<String> mItems = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    /**
     * Blank rows above and below the selected one, and the number of rows visible on each side of
     * it.
     */
    private int mOffset = 1;
    /**
     * Row height in pixels, 40 dp at the screen density.
     */
    private int mItemHeight;
    /**
     * Index into mItems, not into the child rows, which are shifted by mOffset.
     */
    private int mSelectedIndex;

    private final Runnable mSettleTask = new Runnable() {
        // Scroll position seen on the previous run; -1 means none has been seen yet.
        private int mLastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // A fling is treated as finished only when two readings 50 ms apart are equal.
            if (y != mLastY) {
                // Still moving (a fling): look again shortly.
                mLastY = y;
                postDelayed(this, 50);
                return;
            }
            mLastY = -1;
            if (mItemHeight > 0) {
                // Snaps to the nearest whole row: with 100 px rows, y = 130 goes to 100 and y =
                // 160 goes to 200.
                smoothScrollTo(0, Math.round((float) y / mItemHeight) * mItemHeight);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    /**
     * @param offset rows shown above and below the selected one
     */
    public void setOffset(int offset) {
        mOffset = offset;
        fill();
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // The selection goes back to the first item, but the scroll position is left as it was.
        mSelectedIndex = 0;
        fill();
    }

    public void setSeletion(final int position) {
        // Clamped to the item range; on an empty list min gives -1 and max brings it back to 0.
        mSelectedIndex = Math.max(0, Math.min(position, mItems.size() - 1));
        refreshColors();
        // Posted so the scroll happens after the rebuilt rows have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelectedIndex * mItemHeight);
            }
        });
    }

    public String getSeletedItem() {
        // Returns null when there are no items.
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    private void fill() {
        mViews.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createRow(""));
        }
        for (String item : mItems) {
            mViews.addView(createRow(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createRow(""));
        }
        refreshColors();
        requestLayout();
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    /**
     * The selected row's child index is mSelectedIndex + mOffset because of the blank rows on top.
     */
    private void refreshColors() {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to a whole number of rows: an offset of 1 shows 3 rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight > 0 && !mItems.isEmpty()) {
            // The item whose row sits in the middle is scrollY / row height, rounded: with 100 px
            // rows, t = 130 selects item 1.
            mSelectedIndex = Math.max(0, Math.min(Math.round((float) t / mItemHeight), mItems.size() - 1));
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Leaves only one settle check pending.
            removeCallbacks(mSettleTask);
            postDelayed(mSettleTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines are drawn in content coordinates, so scrollY is added to keep them fixed on screen
        // around the middle row.
        float top = getScrollY() + mOffset * mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
