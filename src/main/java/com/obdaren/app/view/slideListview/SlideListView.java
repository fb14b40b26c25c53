/*
 * Tracks each touch from its down event to decide whether it swipes a row, closes an open row, or
 * is passed on to the ListView for scrolling and clicks. A horizontal move past the touch slop
 * makes it a slide: the list takes the gesture, cancels its own press, and moves the row's offset,
 * clamped by the row's slide mode and back-view widths. On release the row snaps fully open if it
 * passed half a back view's width, or closed otherwise. mOpenItem holds the one open row, and it
 * is cleared when that row closes, is recycled or the adapter's data changes. Each SlideItemView
 * applies an offset by translating its front and placing its back views according to the adapter's
 * SlideAction.
 */
package com.obdaren.app.view.slideListview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide sideways to show the back view behind them (a delete button, for
 * instance). A row slides by a horizontal swipe or by openSlideItem, in the direction its
 * adapter's getSlideModeInPosition allows: RIGHT shows the right back view (the row moves left),
 * LEFT the left one. One row is open at a time; a touch anywhere but on its back view, or a change
 * of the data, closes it. Rows come from SlideBaseAdapter.createConvertViewByViewId.
 */
public class SlideListView extends ListView {

    /**
     * The directions a row may slide: LEFT opens the left back view, RIGHT the right one, BOTH
     * either.
     */
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    public enum SlideAction {
        /** The back view slides in with the front. */
        SCROLL,
        /** The front slides off the back view, which stays in place. */
        REVEAL
    }

    /**
     * Distance a finger must move before a move counts as a slide.
     */
    private final int mTouchSlop;
    /**
     * Down point of the gesture; X is moved to the slide's start point once a slide begins.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Row under the down point, or null when there is none or it is not a SlideItemView.
     */
    private SlideItemView mTouchItem;
    private SlideMode mTouchMode = SlideMode.NONE;
    /**
     * The only row that is open or opening; any other row is closed first.
     */
    private SlideItemView mOpenItem;
    private boolean mSliding;
    /**
     * Set when the down event closed the open row; the rest of that gesture is consumed and goes
     * nowhere else.
     */
    private boolean mSwallowGesture;
    /**
     * Row offset when the slide began, so a drag continues from an open row instead of jumping.
     */
    private float mStartOffset;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Closes without animation, since the row may be about to show other data.
            closeOpenItem(false);
        }

        @Override
        public void onInvalidated() {
            closeOpenItem(false);
        }
    };
    /**
     * Adapter as it was given to setAdapter, kept so its observer can be unregistered when it is
     * replaced.
     */
    private ListAdapter mObservedAdapter;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // A row put in the scrap heap is reset to closed, so when it is reused it does not
                // appear open.
                if (view instanceof SlideItemView) {
                    ((SlideItemView) view).setOffset(0);
                    // Forgets the open row once it is recycled, because it will soon show another
                    // item.
                    if (view == mOpenItem) {
                        mOpenItem = null;
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without this the old adapter's data changes would keep closing rows.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
    }

    private SlideMode slideModeAt(int position) {
        // List positions count header views and adapter positions do not: with one header,
        // position 3 is adapter item 2.
        int index = position - getHeaderViewsCount();
        // Headers, footers, invalid points and adapters that are not SlideBaseAdapter never slide.
        if (position == INVALID_POSITION || index < 0 || !(mObservedAdapter instanceof SlideBaseAdapter)
                || index >= mObservedAdapter.getCount()) {
            return SlideMode.NONE;
        }
        SlideMode mode = ((SlideBaseAdapter) mObservedAdapter).getSlideModeInPosition(index);
        return mode == null ? SlideMode.NONE : mode;
    }

    private SlideItemView itemAt(int position) {
        // Gives null when the position is off screen, since only visible rows are children.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SlideItemView ? (SlideItemView) child : null;
    }

    /**
     * Opens the row at this list position to its back view, closing any other open row.
     */
    public void openSlideItem(int position) {
        SlideMode mode = slideModeAt(position);
        SlideItemView item = itemAt(position);
        if (item == null || mode == SlideMode.NONE) {
            return;
        }
        if (mOpenItem != null && mOpenItem != item) {
            closeOpenItem(true);
        }
        // LEFT opens to the left back view's width; RIGHT and BOTH open to the right back view
        // with a negative offset.
        int width = mode == SlideMode.LEFT ? item.leftWidth() : -item.rightWidth();
        // A width of 0 (no back view, or not laid out yet) leaves the row closed.
        if (width != 0) {
            item.animateOffset(width);
            mOpenItem = item;
        }
    }

    private void closeOpenItem(boolean animate) {
        if (mOpenItem != null) {
            if (animate) {
                // The animation runs from the row's current offset to 0.
                mOpenItem.animateOffset(0);
            } else {
                mOpenItem.setOffset(0);
            }
            mOpenItem = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // Takes the whole gesture so the child rows do not see the touch that only closes
                // the open row.
                if (mSwallowGesture) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Steals the gesture from the children once it turns into a horizontal slide.
                if (checkStartSlide(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The down event only arrives here when intercept did not take it; the state is set again
        // from the same point in that case.
        if (action == MotionEvent.ACTION_DOWN && !mSwallowGesture && !mSliding) {
            startGesture(ev);
        }
        if (mSwallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Swallowing ends with the gesture.
                mSwallowGesture = false;
            }
            return true;
        }
        if (!mSliding && action == MotionEvent.ACTION_MOVE) {
            // Covers moves that reach the list directly because no child took the down event.
            checkStartSlide(ev);
        }
        if (mSliding) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Adds the drag since the slide began to the start offset: a row open at -120
                    // dragged 50 px right moves to -70.
                    mTouchItem.setOffset(clampOffset(mStartOffset + ev.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishSlide();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSliding = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        mTouchItem = position == INVALID_POSITION ? null : itemAt(position);
        mTouchMode = slideModeAt(position);
        // A touch anywhere but on the back view of the open row closes that row and goes no further.
        mSwallowGesture = mOpenItem != null
                && (mTouchItem != mOpenItem || !mOpenItem.isOnBackView(mDownX - mOpenItem.getLeft()));
        if (mSwallowGesture) {
            closeOpenItem(true);
        }
    }

    private boolean checkStartSlide(MotionEvent ev) {
        // A gesture that is being swallowed, or that started on a row that cannot slide, never
        // starts a slide.
        if (mSliding || mSwallowGesture || mTouchItem == null || mTouchMode == SlideMode.NONE) {
            return mSliding;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Must be past the slop and more horizontal than vertical, so vertical list scrolling
        // still works.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSliding = true;
            mStartOffset = mTouchItem.getOffset();
            // Resets the down point so the slop distance already moved does not make the row jump.
            mDownX = ev.getX();
            // Stops a scrolling parent from taking the gesture during the slide.
            getParent().requestDisallowInterceptTouchEvent(true);
            // The list forgets the press it was tracking (no click, no long press, no scroll).
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return mSliding;
    }

    private float clampOffset(float offset) {
        // Positive offsets show the left back view and negative ones the right, each limited by
        // that view's width.
        boolean left = mTouchMode == SlideMode.LEFT || mTouchMode == SlideMode.BOTH;
        boolean right = mTouchMode == SlideMode.RIGHT || mTouchMode == SlideMode.BOTH;
        float max = left ? mTouchItem.leftWidth() : 0;
        float min = right ? -mTouchItem.rightWidth() : 0;
        // For RIGHT with a 120 px back view the range is -120..0, so -150 becomes -120 and +30
        // becomes 0.
        return Math.max(min, Math.min(max, offset));
    }

    private void finishSlide() {
        mSliding = false;
        float offset = mTouchItem.getOffset();
        int target = 0;
        // Opens past half the back view: with 120 px, -70 snaps to -120 and -50 snaps back to 0.
        if (offset < 0 && -offset > mTouchItem.rightWidth() / 2f) {
            target = -mTouchItem.rightWidth();
        } else if (offset > 0 && offset > mTouchItem.leftWidth() / 2f) {
            target = mTouchItem.leftWidth();
        }
        mTouchItem.animateOffset(target);
        // Only this row can be open here, since a touch on any other row while one was open was
        // swallowed.
        mOpenItem = target == 0 ? null : mTouchItem;
    }

    /**
     * One row of a SlideListView: the front view over its left and right back views.
     */
    static class SlideItemView extends FrameLayout {

        /**
         * Translated by the offset; drawn over the back views because it is added last.
         */
        private View mFront;
        private View mLeftBack;
        private View mRightBack;
        /**
         * Source of the SlideAction for each side, read each time the offset changes.
         */
        private SlideBaseAdapter mAdapter;
        /**
         * Offset of the front view in pixels: positive shows the left back view, negative the
         * right one.
         */
        private float mOffset;
        private ValueAnimator mAnimator;

        SlideItemView(Context context) {
            super(context);
        }

        /**
         * The back views go in before the front so the FrameLayout draws the front on top of them.
         */
        void setViews(View front, View leftBack, View rightBack, SlideBaseAdapter adapter) {
            mAdapter = adapter;
            mLeftBack = leftBack;
            mRightBack = rightBack;
            if (leftBack != null) {
                addBack(leftBack, Gravity.START);
            }
            if (rightBack != null) {
                addBack(rightBack, Gravity.END);
            }
            mFront = front;
            addView(front);
        }

        private void addBack(View back, int gravity) {
            ViewGroup.LayoutParams source = back.getLayoutParams();
            // Keeps the back view's own width, fills the row's height and pins it to its side.
            LayoutParams lp = new LayoutParams(source == null ? LayoutParams.WRAP_CONTENT : source.width,
                    LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL);
            // A full-width back view would cover the whole row and make the open width the row
            // width, so it wraps its content instead.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                lp.width = LayoutParams.WRAP_CONTENT;
            }
            // Hidden until an offset to its side shows it.
            back.setVisibility(INVISIBLE);
            addView(back, lp);
        }

        int leftWidth() {
            // Measured width, so 0 until the row has been laid out.
            return mLeftBack == null ? 0 : mLeftBack.getWidth();
        }

        int rightWidth() {
            return mRightBack == null ? 0 : mRightBack.getWidth();
        }

        float getOffset() {
            return mOffset;
        }

        boolean isOnBackView(float x) {
            // x is in row coordinates: with a 400 px row at offset -120, the right back view takes
            // x from 280 up.
            return (mOffset < 0 && x >= getWidth() + mOffset) || (mOffset > 0 && x <= mOffset);
        }

        void setOffset(float offset) {
            // Stops a running animation so it cannot overwrite this offset on its next frame.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            applyOffset(offset);
        }

        void animateOffset(float target) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // Runs over 200 ms from wherever the row is now, so an interrupted animation continues
            // smoothly.
            mAnimator = ValueAnimator.ofFloat(mOffset, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyOffset((Float) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }

        private void applyOffset(float offset) {
            mOffset = offset;
            mFront.setTranslationX(offset);
            if (mRightBack != null) {
                mRightBack.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
                // For SCROLL the right back view starts one width to the right and comes in with
                // the front, reaching 0 at offset -width; for REVEAL it stays in place.
                mRightBack.setTranslationX(mAdapter.getSlideRightAction() == SlideAction.SCROLL
                        ? mRightBack.getWidth() + offset : 0);
            }
            if (mLeftBack != null) {
                mLeftBack.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
                // Mirrors the right side: for SCROLL the left back view sits at offset - width and
                // reaches 0 when fully open.
                mLeftBack.setTranslationX(mAdapter.getSlideLeftAction() == SlideAction.SCROLL
                        ? offset - mLeftBack.getWidth() : 0);
            }
        }
    }
}
