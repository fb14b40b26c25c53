/*
 * Draws a vertical wheel of rows from a WheelViewAdapter and turns touch input into a current row
 * plus a pixel offset. A GestureDetector handles the gestures: a drag changes the offset directly,
 * while a fling or a tap starts the Scroller, and scrollStep replays the scroller frame by frame
 * through doScroll. doScroll turns each whole row of offset into a change of currentItem through
 * setCurrentItem, which notifies the changing listeners. When motion stops, justify animates the
 * leftover offset to a row boundary, and finishScrolling then tells the scroll listeners and
 * redraws.
 */
package com.obdaren.app.address;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.obdaren.app.address.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows visibleItems rows made by its adapter, the current one in the middle between two
 * lines and the others dimmed. Dragging or flinging turns the wheel, which always comes to rest on
 * a row; a tap on a row turns it there. The changing listeners hear each new current row, the
 * clicking listeners the row tapped, the scroll listeners when a turn starts and ends.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the row drawn in the middle, kept inside the adapter's count by setCurrentItem and
     * the data observer.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    private int itemHeight;
    /**
     * Pixel shift of the rows from rest, positive when they move down toward earlier rows;
     * doScroll leaves less than one row of it.
     */
    private int scrollingOffset;
    /**
     * True from the first movement of a turn until finishScrolling, so start and end are each
     * reported once per turn.
     */
    private boolean isScrollingPerformed;
    /**
     * Scroller position at the previous step; scrollStep turns the difference into a delta, and
     * each new scroller run resets it to 0 because every run starts at 0.
     */
    private int lastScrollY;

    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    /**
     * Views from the last draw, by slot from the top; each is offered back to the adapter as
     * convertView for the same slot.
     */
    private final List<View> recycled = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps currentItem inside a shorter list, e.g. row 7 of a list that now has 3 rows
            // becomes row 2, and an empty list gives 0; this bypasses setCurrentItem, so no
            // changing listener hears it.
            if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
                currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
            }
            scrollingOffset = 0;
            invalidate();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the current time and returns false once
            // it has finished.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The scroller runs toward minus the distance wanted, so old minus new gives doScroll
            // the intended direction.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Reposts itself while the scroller runs; at the end justify may start one more run to
            // settle on a row, and the turn finishes only when none is needed.
            if (more && !scroller.isFinished()) {
                post(this);
            } else if (!justify()) {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during an animated turn stops it where it is; the turn stays open and
                // settles when the finger lifts.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Whole rows between the tap and the centre, e.g. with 40px rows on a 200px wheel
                // a tap at y 190 gives round(90 / 40) = 2, two rows below the current one.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                if (rows != 0 && viewAdapter != null) {
                    int item = currentItem + rows;
                    // On a non-cyclic wheel a tap beyond either end of the list does nothing.
                    if (isCyclic || (item >= 0 && item < viewAdapter.getItemsCount())) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, item);
                        }
                        // Rows 2 gives a turn of -80px, which doScroll turns into currentItem + 2,
                        // the tapped row.
                        scroll(-rows * itemHeight);
                    }
                } else if (!justify()) {
                    // A tap on the centre row only settles any leftover offset.
                    finishScrolling();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the finger's upward movement since the last event, so it is
                // negated: dragging down gives a positive delta that brings earlier rows in.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Integer.MAX_VALUE, so the fling has no practical bound; doScroll stops it at the
                // ends of a non-cyclic list.
                int max = 0x7FFFFFFF;
                // Vertical only, starting at 0 and running against the finger's velocity, which
                // scrollStep's sign flip turns back into the finger's direction.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
                startScrolling();
                post(scrollStep);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        // Old views come from the previous adapter and must not be offered to the new one as
        // convertView.
        recycled.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Runs the observer once directly to clamp currentItem and clear the offset for the new
        // adapter.
        dataObserver.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on the row count.
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps an out-of-range index on a cyclic wheel, e.g. -1 of 5 becomes 4 and 7 becomes
            // 2; a non-cyclic wheel ignores it above.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /**
     * Turns the wheel smoothly by distance pixels (negative: to later rows).
     */
    private void scroll(int distance) {
        // Cancels any running turn so the new one starts from where the wheel is now.
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A 300 ms run in which the scroller's y goes from 0 to -distance.
        scroller.startScroll(0, 0, 0, -distance, 300);
        startScrolling();
        post(scrollStep);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole rows covered by the offset; integer division truncates toward zero, so 90px with
        // 40px rows is 2 rows and -90px is -2 rows.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = viewAdapter.getItemsCount();
        if (isCyclic) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // At the top of a non-cyclic list the wheel stops on row 0: the offset is capped at
            // the rows left above, and the subtraction below leaves 0.
            count = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, count * itemHeight);
        } else if (pos >= itemsCount) {
            // At the bottom likewise: count becomes minus the rows left below, and the offset
            // stops there.
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
            scrollingOffset = Math.max(scrollingOffset, count * itemHeight);
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // Keeps only the part left after the row change, e.g. 90px with 40px rows leaves 10px,
        // taken from the copy made before setCurrentItem ran the listeners.
        scrollingOffset = offset - count * itemHeight;
        invalidate();
    }

    private boolean justify() {
        int offset = scrollingOffset;
        // Nothing to settle; false tells the caller to finish the turn.
        if (offset == 0 || viewAdapter == null) {
            return false;
        }
        // The wheel may move one more row only if a row exists on that side; a positive offset
        // points toward an earlier row.
        boolean canMove = isCyclic
                || (offset > 0 ? currentItem > 0 : currentItem < viewAdapter.getItemsCount() - 1);
        // Past half a row the wheel snaps on to the next row, otherwise back: with 40px rows an
        // offset of 25 becomes -15, so the turn goes on another 15px and lands one row earlier,
        // while 15 stays 15 and slides back.
        if (Math.abs(offset) > itemHeight / 2 && canMove) {
            offset += offset > 0 ? -itemHeight : itemHeight;
        }
        lastScrollY = 0;
        // A 200 ms run; doScroll receives the negation of this offset, which cancels it.
        scroller.startScroll(0, 0, 0, offset, 200);
        post(scrollStep);
        // True means a settling run was started; scrollStep calls justify again when that run
        // ends.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, parents such as a scroll view stop taking the gesture away
            // from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When the detector does not take the lift, as after a slow drag with no fling or tap, the
        // wheel settles here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (!justify()) {
                finishScrolling();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is visibleItems rows unless the parent's spec limits it, e.g. 5 rows of 40dp ask
        // for 200dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    private View itemView(int index, int slot) {
        int count = viewAdapter.getItemsCount();
        // On a cyclic wheel any index wraps into the list; otherwise rows past either end are left
        // blank.
        if (isCyclic && count > 0) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        View convert = slot < recycled.size() ? recycled.get(slot) : null;
        View view = viewAdapter.getItem(index, convert, null);
        if (slot < recycled.size()) {
            recycled.set(slot, view);
        } else {
            recycled.add(view);
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        float center = getHeight() / 2f;
        // Draws one extra row beyond each visible edge so rows sliding in during a turn are
        // already drawn; e.g. 5 visible rows draw i from -3 to 3, seven slots.
        int half = visibleItems / 2 + 1;
        int width = getWidth();
        for (int i = -half; i <= half; i++) {
            View view = itemView(currentItem + i, i + half);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            // Row i sits i rows from the centre row, shifted by the current offset.
            float top = center - itemHeight / 2f + i * itemHeight + scrollingOffset;
            // The middle row is drawn at full strength only while within half a row of rest; every
            // other row is drawn through a layer at alpha 90 of 255.
            boolean current = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2;
            int saved = current ? canvas.save()
                    : canvas.saveLayerAlpha(0, top, width, top + itemHeight, 90);
            canvas.translate(0, top);
            view.draw(canvas);
            // Restoring to the saved count undoes both the translate and any alpha layer.
            canvas.restoreToCount(saved);
        }
        // The two lines mark the top and bottom of the centre row.
        canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, linePaint);
    }
}
