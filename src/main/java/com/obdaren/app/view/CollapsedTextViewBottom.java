/*
 * A vertical layout that shows HTML text and, when it runs past showLines lines, cuts it off with
 * an ellipsis and shows a footer that switches between full and clipped text. setText first
 * renders the text at full height, then waits for layout to learn the line count. It then either
 * clips the text and shows the footer or hides the footer. The footer's label doubles as its
 * state: a click compares it with the expand text to decide which way to switch.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

/**
 * 描述：详情文本显示，超出行数时可展开收起
 */

public class CollapsedTextViewBottom extends LinearLayout {

    //默认的最大展示行数.
    public static final int DEFAULT_MAX_LINES = 5;

    //文本展示部分.
    private TextView contentText;

    //点击是否可以切换的按钮.
    private ImageView jiantou;
    private RelativeLayout rl_text_footer;
    private TextView textPlus;


    /**
     * Comes from the attribute at index 0 with default 5; the one-argument constructor skips
     * initAttrs, so there it keeps the default.
     */
    private int showLines = DEFAULT_MAX_LINES;


    public CollapsedTextViewBottom(Context context) {
        super(context);
        initView();
    }

    public CollapsedTextViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public CollapsedTextViewBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_show_all_text_product_example, this);
        contentText = (TextView) findViewById(R.id.contentText);
        jiantou = (ImageView) findViewById(R.id.tv_jiantou);
        rl_text_footer = (RelativeLayout) findViewById(R.id.rl_text_footer);
        textPlus = (TextView) findViewById(R.id.tv_show);
        // Any label other than the expand text leads to collapsing, including the layout's own
        // label before setText has set one.
        rl_text_footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String textStr = textPlus.getText().toString().trim();
                if ("展开".equals(textStr)) { //展开
                    // Integer.MAX_VALUE removes the line limit; the ellipsis set in setText stays
                    // configured but no longer takes effect.
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    textPlus.setText("收起");
                    jiantou.setImageResource(R.drawable.iv_insurance_up);

                } else { //收缩
                    contentText.setMaxLines(showLines);
                    textPlus.setText("展开");
                    jiantou.setImageResource(R.drawable.iv_insurance_down);

                }
            }
        });
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CollapsedTextView, 0, 0);
        try {
            // 获取默认展示的最大行数.
            showLines = a.getInt(0, DEFAULT_MAX_LINES);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading it throws.
            a.recycle();
        }
    }

    /**
     * 设置特定的文本.
     *
     */
    public void setText(String content) {


        contentText.setText(Html.fromHtml(content));
        // The limit is lifted first so that getLineCount counts every line of the new text, not
        // lines clipped by an earlier collapse.
        contentText.setMaxLines(Integer.MAX_VALUE);
        // Posted so it runs after the text is laid out, since getLineCount can be 0 before layout.
        // With showLines at 5, a 7-line text is clipped to 5 lines with the footer shown, and a
        // 5-line text hides the footer.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                int linCount = contentText.getLineCount();
                if (linCount > showLines) {
                    contentText.setMaxLines(showLines);
                    contentText.setEllipsize(TextUtils.TruncateAt.END);
                    rl_text_footer.setVisibility(VISIBLE);
                    textPlus.setText("展开");
                    jiantou.setImageResource(R.drawable.iv_insurance_down);
                } else {
                    rl_text_footer.setVisibility(GONE);
                }
            }
        });


    }
}
