/*
 * A wheel view driven by touch: a GestureDetector moves totalScrollY on drags, and on a fling it
 * starts a LoopTimerTask on a fresh Timer. A release without a fling sends message 2000 to
 * handler. The selected entry is positon plus totalScrollY rounded to whole rows, which
 * getSelectItem computes and onDraw's centre colour matches. Timer tasks and the handler reach the
 * package-private fields and the static getSelectItem and notifySelectedItem. A new task, a touch,
 * setInitPosition or detaching cancels the previous Timer, so one runs at a time.
 */
package com.obdaren.app.datetimepickersbottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环滚轮: a column of entries, each textSize * lineSpacing pixels high, with the selected one
 * in the middle between two lines. totalScrollY is how far the column has moved from the entry at
 * positon. A drag moves it, a fling runs on (LoopTimerTask), and when it stops it settles on the
 * nearest entry and tells the listener. Unless it is set not to loop, the entries go round.
 */
public class LoopView extends View {

    private static final int ITEMS_VISIBLE = 7;
    private static final int COLOR_CENTER = Color.parseColor("#33435C");
    private static final int COLOR_OUTER = Color.parseColor("#BCC2CC");

    final Handler handler;
    ArrayList<String> arrayList = new ArrayList<>();
    boolean isLoop = true;
    float lineSpacing = 2.0F;
    int positon;
    int textSize;
    /**
     * Pixels the column has moved from positon; a positive value brings later entries to the
     * middle. With 64px rows, 128 puts positon + 2 in the middle.
     */
    int totalScrollY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private LoopListener mListener;
    private Timer mTimer;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (16 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        handler = new MessageHandler(this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous finger position minus the current one, so dragging up
                // raises totalScrollY and brings later entries in.
                totalScrollY = clamp(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startTask(new LoopTimerTask(LoopView.this, velocityY, newTimer()));
                return true;
            }
        });
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setArrayList(List<String> list) {
        // Keeps the entry now in the middle selected across the change; before any list is loaded,
        // the value from setInitPosition is kept. An empty new list gives min(selected, -1) = -1,
        // which max turns into 0.
        int selected = arrayList.isEmpty() ? positon : getSelectItem(this);
        arrayList = new ArrayList<>(list);
        positon = Math.max(0, Math.min(selected, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public void setInitPosition(int position) {
        cancelTimer();
        positon = Math.max(0, Math.min(position, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return getSelectItem(this);
    }

    /**
     * Turns the column until entry index is in the middle (MyTimerTask).
     */
    public void smoothScrollTo(int index) {
        startTask(new MyTimerTask(this, index, newTimer()));
    }

    private float itemHeight() {
        return textSize * lineSpacing;
    }

    /** A column that does not loop stops at its first and last entries. */
    private int clamp(int scrollY) {
        if (isLoop || arrayList.isEmpty()) {
            return scrollY;
        }
        int min = (int) (-positon * itemHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
        return Math.max(min, Math.min(max, scrollY));
    }

    private Timer newTimer() {
        cancelTimer();
        mTimer = new Timer();
        return mTimer;
    }

    private void startTask(TimerTask task) {
        // Runs the task at once and then every 10 ms on the Timer's own thread. mTimer has to be
        // set by newTimer first; both callers build it while making the task argument.
        mTimer.schedule(task, 0L, 10L);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** The entry now in the middle. */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest whole row: positon 3, totalScrollY 100 and 64px rows give 3 +
        // round(1.5625) = 5, which wraps to 1 with four looping entries and is clamped to 3
        // without looping.
        int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight());
        if (loopView.isLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    /** The column has stopped: it settles on the middle entry, which the listener is told. */
    static void notifySelectedItem(LoopView loopView) {
        loopView.refreshPosition();
        if (loopView.mListener != null) {
            loopView.mListener.onItemSelect(getSelectItem(loopView));
        }
    }

    /** Moves the column the last part of an entry, so that an entry stands in the middle. */
    void refreshPosition() {
        totalScrollY = clamp(Math.round(totalScrollY / itemHeight()) * (int) itemHeight());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true on the release of a fling, which has its own task; any other
        // release, such as the end of a plain drag or a tap, sends message 2000 to handler.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendEmptyMessage(2000);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * ITEMS_VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        // Splits the offset into whole rows and a fraction; floor keeps the fraction in [0, 1) for
        // negative offsets too, so -80 / 64 = -1.25 gives base -2 and fraction 0.75.
        float exact = totalScrollY / itemHeight;
        int base = (int) Math.floor(exact);
        float fraction = exact - base;
        float centerY = getHeight() / 2f;
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = positon + base + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // With totalScrollY 80 and 64px rows, fraction is 0.25, so row k = 0 (entry positon +
            // 1) lands 16px above centre. That is under half a row, so it gets the centre colour,
            // the same entry getSelectItem picks.
            float distance = k - fraction;
            mPaint.setColor(Math.abs(distance) < 0.5f ? COLOR_CENTER : COLOR_OUTER);
            canvas.drawText(arrayList.get(index), getWidth() / 2f, centerY + distance * itemHeight + baselineShift, mPaint);
        }
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the Timer thread so no task keeps moving the view once it is detached.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
