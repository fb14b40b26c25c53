/*
 * Draws a vertical wheel of adapter strings and turns it by touch. Drag distances from a
 * GestureDetector, and fling or snap steps from a Scroller, all go through doScroll, which adds to
 * scrollingOffset in pixels and moves currentItem one entry for each whole item height passed,
 * keeping the remainder as the drawn offset. When movement stops, justify starts a short Scroller
 * run that brings the offset to zero so an entry rests in the middle; only then does
 * finishScrolling tell the scroll listeners. The item height comes from the static TEXT_SIZE,
 * which is shared by all wheels.
 */
package com.obdaren.app.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows visibleItems entries of its adapter with the current one in the middle, between two
 * lines and followed by the label. Dragging or flinging turns the wheel; it always comes to rest
 * on an entry. Each change of the current entry is told to the changing listeners, and the scroll
 * listeners hear when a turn starts and ends. A cyclic wheel goes round past its last entry.
 */
public class WheelView extends View {

    /** Text size in pixels, set by the picker for the screen it runs on. */
    public static int TEXT_SIZE = 40;

    private static final int VALUE_COLOR = Color.parseColor("#33435C");
    private static final int ITEMS_COLOR = Color.parseColor("#BCC2CC");

    private WheelAdapter adapter;
    /**
     * Adapter index of the entry drawn in the middle; setCurrentItem and setAdapter keep it within
     * 0..count-1.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    private String label;
    /**
     * Pixel displacement of the drawn entries from rest, positive when dragged down. After each
     * doScroll its magnitude is below one item height, because whole items are moved into
     * currentItem.
     */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until finishScrolling. It makes the start and finish
     * events fire once per turn, and tells onDown that a Scroller run has to be stopped.
     */
    private boolean isScrollingPerformed;
    /**
     * Scroller position at the previous step; it is reset to 0 before each fling or startScroll,
     * because both of those start at y 0.
     */
    private int lastScrollY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Advances the Scroller by one frame per post and passes the change to doScroll. When the
     * Scroller is done it calls justify, which reposts this same Runnable for the snap;
     * finishScrolling runs only once the offset is already zero.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The sign flip matches the inputs: a fling gets -velocityY, so a downward fling makes
            // currY fall and delta positive, the same sign as a downward drag in onScroll.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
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
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(2);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching during a fling or snap halts it; removing the posted step stops further
                // frames. Returning true lets the detector report the scroll and fling that
                // follow.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so negating it gives
                // the finger's downward movement in pixels.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Bounds of plus and minus Integer.MAX_VALUE let the fling run until its friction
                // ends it, with no clamp.
                int max = 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
                startScrolling();
                post(scrollStep);
                return true;
            }
        });
    }

    /**
     * A shorter adapter pulls currentItem back to its last entry without calling the changing
     * listeners; the offset is reset, so the wheel redraws at rest.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Changes the measured height in onMeasure and the number of rows onDraw draws.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * On a cyclic wheel an out-of-range index wraps, so with 12 entries -1 becomes 11 and 14
     * becomes 2; a non-cyclic wheel ignores it. Listeners run only on a real change and after
     * currentItem is updated, so they read the new value.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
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

    /**
     * Twice the text size: the default of 40 gives rows 80 pixels tall.
     */
    private int getItemHeight() {
        return TEXT_SIZE * 2;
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
        // Redraws even when no turn was under way, so the resting frame is always drawn.
        invalidate();
    }

    /**
     * Turns the wheel by delta pixels; every whole entry passed makes the next one current.
     */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        // Java division truncates toward zero. With a height of 80, currentItem 5 and an offset of
        // 170: count is 2, pos is 3, and the remainder is 10. An offset of -170 gives count -2,
        // pos 7, remainder -10.
        int count = scrollingOffset / getItemHeight();
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // Dragging down past the first entry: the offset is clamped so the wheel stops on
            // entry 0 with no remainder, and cannot be pulled further.
            count = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, count * getItemHeight());
        } else if (pos >= itemsCount) {
            // Same clamp at the last entry, for an upward drag.
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
            scrollingOffset = Math.max(scrollingOffset, count * getItemHeight());
        }
        // Saved before setCurrentItem because the changing listeners run inside it, and a listener
        // that calls setAdapter on this wheel would zero scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - count * getItemHeight();
        invalidate();
    }

    /**
     * Brings the nearest entry to the middle; false when it is already there.
     */
    private boolean justify() {
        // Example with a height of 80: an offset of 50 is over half, so it becomes 50 - 80 = -30.
        // The Scroller then adds 30, reaching 80, and doScroll moves one entry with remainder 0.
        // An offset of 30 simply returns to 0.
        int offset = scrollingOffset;
        if (offset == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        // At a non-cyclic end the wheel cannot move past the first or last entry, so even a
        // half-passed offset snaps back to the current one.
        boolean canMove = isCyclic
                || (offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1);
        if (Math.abs(offset) > itemHeight / 2 && canMove) {
            offset += offset > 0 ? -itemHeight : itemHeight;
        }
        lastScrollY = 0;
        // A 200 ms run driven by scrollStep, which applies each frame through doScroll.
        scroller.startScroll(0, 0, 0, offset, 200);
        post(scrollStep);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // The detector returns true for an ACTION_UP that started a fling; scrollStep then snaps
        // after the fling. Any other release snaps here, or ends the turn if the wheel is already
        // at rest.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (!justify()) {
                finishScrolling();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the default text size: 80 * 5 = 400 pixels plus padding, unless the parent's spec
        // limits it.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * A cyclic wheel wraps, so the rows above the first entry show the last ones; a non-cyclic
     * wheel returns null past its ends, which leaves those rows blank.
     */
    private String itemText(int index) {
        int count = adapter.getItemsCount();
        if (isCyclic && count > 0) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        textPaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative and the descent positive, so this shift puts the text's vertical
        // centre on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // One extra row above and one below the visible ones, so entries sliding in during a
        // scroll are already drawn: 5 visible items give i from -3 to 3, which is 7 rows.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // The middle row gets the value colour and the label only while the offset is under
            // half an item; past that, no row is highlighted.
            boolean current = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2;
            textPaint.setColor(current ? VALUE_COLOR : ITEMS_COLOR);
            if (current && !TextUtils.isEmpty(label)) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
        // The two lines frame the middle slot, one item height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
