/*
 * Counts a TextView up from zero to a chosen number with a ValueAnimator. The withNumber overloads
 * and setDuration store the target, whether it is an int, and the length, and each returns this so
 * they chain before start(). Each animation frame sets the text, and once the animated fraction
 * reaches 1 the update callback calls the listener registered by setOnEnd.
 */
package com.obdaren.app.risenumbertest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字增长动画: start() counts the text up from 0 to the number over the duration; a float shows
 * two decimals, an int none. The end listener hears when the count has arrived.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private float mNumber;
    /**
     * Set by whichever withNumber overload ran last; it decides whether each frame is shown
     * truncated to an int or with two decimals.
     */
    private boolean mIsInt;
    private long mDuration = 1500;
    private EndListener mEndListener;
    /**
     * The pattern "##0.00" always prints at least one integer digit and exactly two decimals, so
     * 3.14159 shows "3.14" and 0.5 shows "0.50".
     */
    private final DecimalFormat mFormat = new DecimalFormat("##0.00");

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        mNumber = number;
        mIsInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        mNumber = number;
        mIsInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        // Each start() builds a fresh animator from 0, so calling it again counts from zero again;
        // a negative mNumber counts downward.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mNumber);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Int mode casts, which truncates toward zero: a frame value of 7.8 shows "7".
                setText(mIsInt ? String.valueOf((int) value) : mFormat.format(value));
                // The end check runs inside the update listener, on the frame whose fraction
                // reaches 1, after that frame's text has been set.
                if (animation.getAnimatedFraction() >= 1f && mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    public interface EndListener {
        void onEndFinish();
    }
}
