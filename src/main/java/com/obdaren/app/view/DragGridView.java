/*
 * Lets a long press on a grid tile start a drag: the tile is copied into a bitmap and hidden, and
 * dispatchDraw paints the bitmap under the finger. dispatchTouchEvent records each ACTION_DOWN
 * point, so startDrag, called from the long-click listener, knows where inside the tile the finger
 * took hold. During the drag, onTouchEvent reports each move onto another position through
 * OnChanageListener.onChange, and expects the listener to reorder the adapter's data; on up or
 * cancel, stopDrag shows the tile again and clears the state. onMeasure asks for unlimited height,
 * so the whole grid lays out inside a scrolling parent.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose tiles are moved by dragging: a long press lifts the tile, it follows the finger,
 * and each time it is held over another tile the listener is told to move it there (from, to).
 */
public class DragGridView extends GridView {

    private OnChanageListener mListener;
    /**
     * INVALID_POSITION while no drag is under way; onTouchEvent then passes events on to GridView.
     */
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private View mDragView;
    private float mDownX;
    private float mDownY;
    private int mTouchX;
    private int mTouchY;
    /**
     * Where the finger sits inside the tile: a down at (130, 260) on a tile whose top left is
     * (100, 200) gives (30, 60), so a later finger at (300, 400) draws the bitmap at (270, 340).
     */
    private int mOffsetX;
    private int mOffsetY;
    private final Paint mPaint = new Paint();

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 200 out of 255 draws the dragged copy partly see-through.
        mPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener listener) {
        mListener = listener;
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits can hold; with AT_MOST,
     * GridView sizes itself to all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All tiles are shown; the page around the grid scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private void startDrag(View view, int position) {
        mDragPosition = position;
        // Math.max keeps each size at least 1, since Bitmap.createBitmap rejects zero sizes, as a
        // view that has not been laid out would have.
        mDragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Copies the tile as it looks now, before it is hidden.
        view.draw(new Canvas(mDragBitmap));
        mOffsetX = (int) mDownX - view.getLeft();
        mOffsetY = (int) mDownY - view.getTop();
        mTouchX = (int) mDownX;
        mTouchY = (int) mDownY;
        mDragView = view;
        view.setVisibility(INVISIBLE);
        // Keeps a scrolling parent from taking the move events, so the drag receives them.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before GridView handles the event, because the long-press callback does not
        // carry touch coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchX = (int) ev.getX();
                mTouchY = (int) ev.getY();
                // The adapter position under the finger, or INVALID_POSITION over a gap.
                int to = pointToPosition(mTouchX, mTouchY);
                if (to != INVALID_POSITION && to != mDragPosition) {
                    if (mListener != null) {
                        mListener.onChange(mDragPosition, to);
                    }
                    // Follows the tile, so the next move reports from its new position.
                    mDragPosition = to;
                    // The lifted tile now stands at its new place, still hidden under the finger.
                    mDragView.setVisibility(VISIBLE);
                    // Rebinds the children from the adapter, which the listener has been expected
                    // to reorder, so the hidden tile can be found at its new place.
                    layoutChildren();
                    // The child index is the position minus the first visible one: position 7 with
                    // 4 first visible gives child 3. It is null when that position is off screen.
                    mDragView = getChildAt(to - getFirstVisiblePosition());
                    if (mDragView != null) {
                        mDragView.setVisibility(INVISIBLE);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void stopDrag() {
        if (mDragView != null) {
            mDragView.setVisibility(VISIBLE);
        }
        mDragView = null;
        mDragBitmap = null;
        mDragPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            // Drawn after the children, so the dragged copy stays on top of them.
            canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mPaint);
        }
    }

    public interface OnChanageListener {
        /**
         * The dragged tile moved from position from to position to.
         */
        void onChange(int from, int to);
    }
}
