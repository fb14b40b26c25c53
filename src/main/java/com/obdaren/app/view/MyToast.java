/*
 * A dialog used as a short-lived toast: init picks the success layout for flag 1 and the failure
 * layout otherwise, then centres the window 200 px up with no dimming behind it. show dismisses
 * the dialog 1500 ms later, and init must run before setText, because setText writes to the title
 * view found there.
 */
package com.obdaren.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

public class MyToast extends Dialog {

	private TextView text;
	private Context mContext;
	/**
	 * Made on the constructing thread, so the dismiss runs on that thread's looper.
	 */
	private Handler mhandler = new Handler();
	
	public MyToast(Context context, int theme) {
		super(context, theme);
	}

	public MyToast(Context context) {
		// Only this constructor stores the context and makes the dialog non-cancelable; the theme
		// constructor does neither.
		this(context, R.style.ToastDialog);
		mContext = context;
		setCancelable(false);
	}

	/**
	 * 显示不同的布局
	 * 
	 * @param flag 1 为成功布局，其他为失败布局
	 */
	public void init(int flag) {
		if(flag == 1){
			this.setContentView(R.layout.layout_success);
		}else{
			this.setContentView(R.layout.layout_failure);
		}
		text = (TextView) findViewById(R.id.toasttitle);

		Window dialogWindow = this.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialogWindow.setGravity(Gravity.CENTER);

		lp.y = -200;

		dialogWindow.setAttributes(lp);

	}

	@Override
	public void show() {
		super.show();
		// Each show posts its own dismiss; earlier posts are not removed.
		mhandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				dismiss();
			}
			
		}, 1500);
	}

	public void setText(String text) {
		this.text.setText(text);
	}
}
