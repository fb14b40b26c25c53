/*
 * A button made of two layers: a full-size background text view and a centred label on top. Text,
 * colour and size come from the ButtonToolBar attributes in that order, with defaults of white and
 * 17 px. setBackgroundResource is overridden to paint the background layer, so the label stays
 * above it.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

public class UIButtonView extends RelativeLayout {
	private TextView btnBackground = null;
	private TextView btnText = null;
	private String btnStr = null;
	private int btnTextColor = 0;
	private float btnTextSize = 0;
	private LayoutParams btnLp = null;
	private LayoutParams textLp = null;

	/**
	 * The only constructor takes attributes, so the button can only be created with an attribute
	 * set, as in layout inflation.
	 */
	public UIButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonToolBar);
		// 属性顺序：文字、文字颜色、文字大小
		btnStr = a.getString(0);
		btnTextColor = a.getColor(1,
				context.getResources().getColor(com.example.localalbum.R.color.white));
		// getDimension returns pixels and the size is applied as COMPLEX_UNIT_PX, so the default
		// of 17 is raw pixels, not sp.
		btnTextSize = a.getDimension(2, 17);
		a.recycle();

		btnBackground = new TextView(context);
		btnText = new TextView(context);
		btnLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		textLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btnLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Added first, so the label added after it is drawn on top.
		this.addView(btnBackground, btnLp);
		this.addView(btnText, textLp);

		// 字体设置
		btnText.setText(btnStr);
		btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		btnText.setTextColor(btnTextColor);
	}

	public void setBtnTextColor(int color) {
		btnText.setTextColor(color);
	}

	public void setBtnText(String str) {
		btnText.setText(str);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Goes to the background layer instead of this layout's own background.
		btnBackground.setBackgroundResource(resid);
	}
}
