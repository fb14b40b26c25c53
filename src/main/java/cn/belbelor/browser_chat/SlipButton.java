/*
 * Draws an on/off switch as a pill with a white knob and flips it on each finished touch. A flip
 * through performClick informs the listener; setSwitchState only changes the state and redraws it.
 */
package cn.belbelor.browser_chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关. A tap flips the switch and tells the listener the new state; setSwitchState sets it
 * without telling.
 */
public class SlipButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4587FA");
    private static final int COLOR_OFF = Color.parseColor("#D5D8DE");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Read by onDraw for the colour and knob side, so every change is followed by invalidate.
     */
    private boolean mSwitchOn;
    private OnSwitchListener mListener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mListener = listener;
    }

    /**
     * The listener is not called here, so code can set the state without a callback firing.
     */
    public void setSwitchState(boolean on) {
        mSwitchOn = on;
        invalidate();
    }

    public boolean getSwitchState() {
        return mSwitchOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 x 30 dp, e.g. 104 x 60 px at density 2; resolveSize lets an exact
        // or tighter parent size win.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the view receives the whole gesture, but only the lift flips
        // the switch, wherever the finger went.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so it receives the new value.
        mSwitchOn = !mSwitchOn;
        invalidate();
        if (mListener != null) {
            mListener.onSwitched(mSwitchOn);
        }
        // The superclass call runs any OnClickListener and the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mSwitchOn ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the height turns the rectangle into a pill.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob keeps a margin of h/15: at h = 60 the radius is 30 - 4 = 26.
        float r = h / 2 - h / 15;
        // The knob centre sits half a height in from the right end when on and from the left end
        // when off.
        canvas.drawCircle(mSwitchOn ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }

    public interface OnSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }
}
