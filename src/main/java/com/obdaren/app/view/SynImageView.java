/*
 * A view that spins about its centre while some work runs: a touch-down starts a reverse spin and
 * calls the stored click listener, but only when no spin is running. Each spin repeats 800 ms
 * turns without end and is stopped by a callback posted 8 s later or by stopAnimation. The
 * animation listener sets and clears istartanimation, which blocks new starts and removes the
 * pending stop when a spin ends.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class SynImageView extends View {
	private Animation rotate;
	private OnClickListener mClickListener;
	private boolean istartanimation = false;

	public SynImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SynImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SynImageView(Context context) {
		super(context);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Held here instead of passed to View, so the listener runs only from the touch-down in
		// onTouchEvent.
		mClickListener = l;
	}

	@SuppressWarnings("deprecation")
	public void startRotate(boolean type) {
		// true spins from 0 to 360 degrees and false from 360 down to 0.
		if (type)
			rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		else
			rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 800 ms turns repeat until cancelled.
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setStartOffset(0);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setDuration(800);

		// Safety stop: if the spin is still running when this fires, it is cancelled.
		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (istartanimation) {
					stopAnimation();
				}
			}
		};

		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				istartanimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing the pending stop keeps an old 8 s timer from cutting short a spin
				// started later.
				istartanimation = false;
				removeCallbacks(callback);
			}
		});

		startAnimation(rotate);
		postDelayed(callback, 8 * 1000);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is acted on; returning true takes every event of the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.istartanimation == false) {
				startRotate(false);
				if (mClickListener != null)
					mClickListener.onClick(this);
			}
			break;
		}

		return true;
	}

	public void stopAnimation() {
		if (rotate != null) {
			// Cancelling a started animation fires onAnimationEnd, which clears the flag and the
			// pending stop; clearAnimation then detaches it.
			rotate.cancel();
		}
		clearAnimation();
	}

	/**
	 * No-argument overload, separate from View.startAnimation(Animation); starts a reverse spin
	 * only when none is running.
	 */
	public void startAnimation() {
		if (this.istartanimation == false)
			startRotate(false);
	}
}
