/*
 * A text block clipped to showLines lines, with a footer that toggles between showing all lines
 * and clipping again. showLines comes from the first CollapsedTextView attribute or defaults to 5.
 * setText defers its line check with post, since the line count is known only after layout, and it
 * hides the toggle when the text already fits. The footer click reads the toggle's label to decide
 * which way to go, so that label also serves as the expanded or collapsed state.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

public class ShowAllTextViewBottom extends LinearLayout {
    private TextView contentText;
    private TextView textPlus;
    private RelativeLayout rl_footer;
    public static final int DEFAULT_MAX_LINES = 5;

    private int showLines;

    /**
     * No attributes are read here, so showLines takes DEFAULT_MAX_LINES.
     */
    public ShowAllTextViewBottom(Context context) {
        super(context);
        showLines = DEFAULT_MAX_LINES;
        initView();
    }

    public ShowAllTextViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }


    public ShowAllTextViewBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_show_all_text_product_example, this);
        contentText = (TextView) findViewById(R.id.contentText);
        rl_footer = (RelativeLayout) findViewById(R.id.rl_footer);
        textPlus = (TextView) findViewById(R.id.tv_show);
        // No separate flag exists: the label text decides, so changing the label strings means
        // changing the comparison too.
        rl_footer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String textStr = textPlus.getText().toString().trim();
				if("展开".equals(textStr)){
					 contentText.setMaxLines(Integer.MAX_VALUE);
		             textPlus.setText("收起");
				}else{
					contentText.setMaxLines(showLines);
		            textPlus.setText("展开");
				}
			}
		});
    }

    /**
     * 获取自定义属性
     * @param attrs
     */
    private void initAttrs(AttributeSet attrs){
        // Index 0 of the styleable array is read; when the attribute is absent, getInt falls back
        // to the default.
        TypedArray typedArray=getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CollapsedTextView,0,0);
        try {
            // 第一个属性为显示行数
            showLines=typedArray.getInt(0,DEFAULT_MAX_LINES);
        } finally {
            // Recycled in finally so the TypedArray is given back even if reading throws.
            typedArray.recycle();
        }
    }

    //获取文本组件，更改文字内容
    public void setText(CharSequence content){
			contentText.setText(content);
			// Queued so the check runs after the new text has been laid out; run at once,
			// getLineCount could still reflect the old text.
			contentText.post(new Runnable() {
				@Override
				public void run() {
					int linCount = contentText.getLineCount();
					// With showLines 5, an 8-line text is clipped and shows the toggle, while a
					// 5-line text hides it.
					if (linCount > showLines) {
						contentText.setMaxLines(showLines);
						textPlus.setVisibility(View.VISIBLE);
						textPlus.setText("展开");
					} else {
						textPlus.setVisibility(View.GONE);
					}
				}
			});
    }

}
