/*
 * Guide dialog that steps through four full-screen background images on taps. show resets it to
 * the first image and listens for taps on the base layout. Each tap advances one image. The tap
 * after the fourth image calls the optional finish listener and then dismisses the dialog.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.belbelor.browser_chat.R;

/**
 * @描述 介绍App的引导对话框
 */
public class IntroduceDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout mLayout;
	/**
	 * One-based page number from 1 to 4; any tap on page 4 ends the guide.
	 */
	private int current = 1;

	public interface onFinishListener {
		public void onFinish();
	}

	private onFinishListener mListener;

	public IntroduceDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_introduce);
		mLayout = (RelativeLayout) findViewById(R.id.baselayout);
	}

	@Override
	public void show() {
		super.show();
		// Reset on every show so reopening the dialog starts again from the first image.
		current = 1;
		mLayout.setBackgroundResource(R.drawable.myaccountbook_start1);
		mLayout.setOnClickListener(this);
	}

	public void setOnFinishListener(onFinishListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {

		if (current == 1) {
			mLayout.setBackgroundResource(R.drawable.myaccountbook_start2);
			current++;
		} else if (current == 2) {
			mLayout.setBackgroundResource(R.drawable.myaccountbook_start3);
			current++;
		} else if (current == 3) {
			mLayout.setBackgroundResource(R.drawable.myaccountbook_start4);
			current++;
		} else {
			// The listener is optional; without one the guide just dismisses.
			if (mListener != null) {
				mListener.onFinish();
			}
			dismiss();
		}
	}
}
