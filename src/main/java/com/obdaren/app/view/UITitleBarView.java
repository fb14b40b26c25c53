/*
 * A title bar that builds its own child views in code from the TitleToolBar styled attributes. The
 * constructor reads each attribute by index, creates a back image, a centred marquee title, two
 * left buttons and a right button, and places them with RelativeLayout rules. Each button is then
 * shown or hidden by its boolean flag. Clicks go to the one ToolBarOnClickListener stored by
 * setOnToolBarClickListener, and each handler calls that field directly, so it must be set before
 * the user can click. The public setters later change the title text and the visibility of the
 * second left button and the right button.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.UIUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class UITitleBarView extends RelativeLayout {

	private ImageView backImage;// 返回按钮

	private AlwaysMarqueeTextView title;// 栏目标题

	private TextView leftSecondBtn;// 左二按钮

	private TextView leftBtn;// 左一按钮

	private TextView rightBtn;// 右按钮

	private String titleStr;// 栏目标题内容

	private int titleTextColor;// 文字颜色

	private float titleTextSize;// 文字大小

	private boolean leftBtnClick;// 左侧按钮是否可点击

	private int leftTextColor;// 左侧按钮文字颜色

	private Drawable leftBackground;// 左侧按钮背景

	private String leftText;// 左侧按钮文本内容

	private Drawable backImageDrawable;

	private boolean leftSecondBtnClick;// 左侧第二个按钮是否可点击

	private int leftSecondTextColor;// 左侧第二个按钮文字颜色

	private Drawable leftSecondBackground;// 左侧第二个按钮背景

	private String leftSecondText;// 左侧第二个按钮文本内容

	private boolean rightBtnClick;// 右侧按钮是否可点击

	private int rightTextColor;// 右侧按钮文字颜色

	private Drawable rightBackground;// 右侧按钮背景

	private String rightText;// 右侧按钮文本内容

	private RelativeLayout.LayoutParams lBtnLp;// 左侧按钮布局参数

	private RelativeLayout.LayoutParams rBtnLp;// 右侧按钮布局参数

	private RelativeLayout.LayoutParams lSbtnLp;// 左侧第二个按钮布局参数

	private RelativeLayout.LayoutParams titleLp;// 标题布局参数

	/**
	 * Counter shared by every instance behind generateViewId; it starts at 1, so the first id
	 * handed out is 1.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public UITitleBarView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// Indices below are positions in the TitleToolBar styleable array; each getter returns the
		// default shown when the attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TitleToolBar);
		
		
		titleStr = ta.getString(0);

		titleTextColor = ta.getColor(2,
				Color.parseColor("#ffffff"));

		// getDimension returns pixels, and the fallback 18 is also taken as pixels, because
		// setTextSize later uses COMPLEX_UNIT_PX.
		titleTextSize = ta.getDimension(1,
				18);

		leftBtnClick = ta.getBoolean(
				8, false);

		leftTextColor = ta.getColor(
				5,
				Color.parseColor("#ffffff"));
		// 若左侧按钮可点击则获取以下属性
		if (leftBtnClick) {

			// Background and text are read only when the flag is true; otherwise they stay null
			// and the button is hidden below.
			leftBackground = ta
					.getDrawable(6);
			leftText = ta.getString(7);
		}
		

		backImageDrawable = ta.getDrawable(4);

		// 获取左二按钮属性
		leftSecondBtnClick = ta.getBoolean(
				16, false);
		
		
		leftSecondTextColor = ta
				.getColor(
						13,
						Color.parseColor("#ffffff"));

		if (leftSecondBtnClick) {

			leftSecondBackground = ta
					.getDrawable(15);

			leftSecondText = ta
					.getString(14);

		}

		// 获取右侧按钮属性
		rightBtnClick = ta.getBoolean(
				12, false);
		
		rightTextColor = ta.getColor(
				9,
				Color.parseColor("#ffffff"));

		if (rightBtnClick) {

			rightBackground = ta
					.getDrawable(10);
			rightText = ta.getString(11);
		}

		// Every value must be read before recycle, because the TypedArray may not be used after it
		// is returned.
		boolean isBackImageVisibility = ta.getBoolean(
				3, false);
		
		ta.recycle();

		backImage = new ImageView(context);
		
		// Only backImage and leftBtn get ids, because the RIGHT_OF rules for lBtnLp and lSbtnLp
		// point at them.
		int idd = generateViewId();
		backImage.setId(idd);
		if (isBackImageVisibility) {

			backImage.setImageDrawable(backImageDrawable);
			backImage.setVisibility(View.VISIBLE);
		} else {

			backImage.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams bkiLp = new LayoutParams(CommonUtil.dip2px(
				context, 10), CommonUtil.dip2px(context, 20));

		bkiLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		// setMargins takes pixels, so this 32 is not scaled by density, unlike the dip2px sizes
		// above.
		bkiLp.setMargins(32, 0, 0, 0);

		bkiLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		title = new AlwaysMarqueeTextView(context);

		leftBtn = new TextView(context);
		int idd1 = generateViewId();
		leftBtn.setId(idd1);
		leftSecondBtn = new TextView(context);

		
		rightBtn = new TextView(context);

		lBtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		lSbtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rBtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The title has a fixed 220 dp width and is centred in the whole bar, whatever space the
		// buttons take.
		titleLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context,
				220), RelativeLayout.LayoutParams.WRAP_CONTENT);

		lBtnLp.setMargins(0, 0, 0, 0);
		lBtnLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);		
		leftBtn.setPadding(UIUtils.dp2px(16),UIUtils.dp2px(8),UIUtils.dp2px(16),UIUtils.dp2px(8));
		
		lBtnLp.addRule(RelativeLayout.RIGHT_OF,
				backImage.getId());
		leftBtn.setMinWidth(UIUtils.dp2px(50));

		lSbtnLp.setMargins(0, 0, 0, 0);
		lSbtnLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		lSbtnLp.addRule(RelativeLayout.RIGHT_OF,
				leftBtn.getId());

		rBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		rBtnLp.setMargins(0, 0, 0, 0);
		rBtnLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		rightBtn.setPadding(UIUtils.dp2px(16),UIUtils.dp2px(8),UIUtils.dp2px(16),UIUtils.dp2px(8));

		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// Drawing follows the order children are added, so the buttons are drawn over the title.
		addView(backImage, bkiLp);
		addView(title, titleLp);

		addView(leftBtn, lBtnLp);
		addView(leftSecondBtn, lSbtnLp);
		addView(rightBtn, rBtnLp);

		title.setText(titleStr);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine(true);
		// The size is already in pixels from getDimension, so it is passed as px to avoid scaling
		// it twice.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		title.setTextColor(titleTextColor);

		if (leftBtnClick) {

			leftBtn.setBackgroundDrawable(leftBackground);

			leftBtn.setText(leftText);

			leftBtn.setTextColor(leftTextColor);

		} else {

			leftBtn.setVisibility(View.GONE);
		}

		if (leftSecondBtnClick) {

			leftSecondBtn.setBackgroundDrawable(leftSecondBackground);

			leftSecondBtn.setText(leftSecondText);

			leftSecondBtn.setTextColor(leftSecondTextColor);

		} else {

			leftSecondBtn.setVisibility(View.GONE);
		}

		if (rightBtnClick) {

			rightBtn.setBackgroundDrawable(rightBackground);

			rightBtn.setText(rightText);

			rightBtn.setTextColor(rightTextColor);

		} else

			rightBtn.setVisibility(View.GONE);

		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tbarOnClickListener.leftBtnClick();

			}
		});

		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tbarOnClickListener.rightBtnClick();
			}
		});

		leftSecondBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tbarOnClickListener.leftSecondBtnClick();

 			}
		});

		// Runs after setOnClickListener because that call makes a view clickable; resetting it
		// here keeps hidden buttons from reacting.
		rightBtn.setClickable(rightBtnClick);

		leftBtn.setClickable(leftBtnClick);

		leftSecondBtn.setClickable(leftSecondBtnClick);
		
		// The back image sends the same leftBtnClick callback as the left button, and it is
		// clickable only when leftBtnClick is true.
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tbarOnClickListener.leftBtnClick();
			}
		});

		backImage.setClickable(leftBtnClick);

	}

	private ToolBarOnClickListener tbarOnClickListener;

	/**
	 * 
	 * 响应事件的回调
	 */

	public void setOnToolBarClickListener(
			ToolBarOnClickListener tbarOnClickListener) {

		this.tbarOnClickListener = tbarOnClickListener;

	}

	/**
	 * 
	 * 点击响应事件接口
	 */

	public interface ToolBarOnClickListener {// 响应左右按钮点击事件的接口

		/**
		 * 
		 * 在主activity 中实现按钮点击后响应事件的方法
		 */

		public void leftBtnClick();

		public void leftSecondBtnClick();

		public void rightBtnClick();
	}

	//公共方法
	/**
	 * 设置title 文字
	 * @param titleText
	 */
	public void setTileText(String titleText) {

		// titleText must not be null, since length() is called on it. The marquee is switched on
		// only above 10 characters and stays on for later shorter titles.
		if (titleText.length() > 10)
		{
			title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			title.setMarqueeRepeatLimit(100);
		}

		title.setText(titleText);
	}

	/**
	 * 设置左侧第二个按钮的可见性

	 */
	public void setHouseButtonVisibility(boolean isvisibility) {

		// Showing the button reuses the background, text and colour read in the constructor. If
		// the XML flag was false, background and text were never read, so the button shows without
		// them.
		leftSecondBtnClick = isvisibility;

		// 左侧第二个按钮是否可见
		if (leftSecondBtnClick) {

			leftSecondBtn.setVisibility(View.VISIBLE);

			leftSecondBtn.setBackgroundDrawable(leftSecondBackground);

			leftSecondBtn.setText(leftSecondText);

			leftSecondBtn.setTextColor(leftSecondTextColor);

		} else

			leftSecondBtn.setVisibility(View.GONE);

	}

	/**
	 * 设置右侧按钮的文字
	 * @param rightText
	 */
	public void setRightBtnText(String rightText) {

		// Changes only the text; visibility and clickability stay as they were.
		rightBtn.setText(rightText);

	}

	/**
	 * 设置右侧按钮的可见性
	 * 
	 * @param isshow
	 */
	public void setRightBtnVisibility(boolean isshow) {

		if (isshow) {
			rightBtn.setVisibility(View.VISIBLE);

		} else {

			rightBtn.setVisibility(View.GONE);
		}
	}
	
	
	
// 获取当前组件的可见性
		public boolean getRightBtnVisibility(){
			// INVISIBLE and GONE both return false.
			if(rightBtn.getVisibility()==View.VISIBLE){
				return true;
			}else {
				return false;
			}	
		}

	/**
	 * Lock-free id source, so two threads never get the same value. The loop reads the counter,
	 * computes the next value and retries if compareAndSet fails because another thread moved the
	 * counter in between. It returns the value read, not the stored one.
	 */
	public static int generateViewId() {
	    for (;;) {
	        final int result = sNextGeneratedId.get();
	        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
	        int newValue = result + 1;
	        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
	        // Example: if the counter holds 0x00FFFFFF, newValue becomes 1, the call returns
	        // 0x00FFFFFF and the next call returns 1.
	        if (sNextGeneratedId.compareAndSet(result, newValue)) {
	            return result;
	        }
	    }
	}

}
