/*
 * Builds a vertical layout from layout_collapsed_text, with the content text above a toggle text,
 * textPlus. setText first shows the text with no line limit, then, after a layout pass, compares
 * its line count with showLines: when it is longer the toggle appears and showState clamps the
 * text. Each click on the toggle flips expanded and calls showState again. showLines comes from
 * the view's styled attributes and defaults to 3.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

/**
 * 可展开收起的文本: a text longer than showLines lines is cut to them, and the switch under it
 * (展开/收起) shows the whole text or cuts it again. The switch sits at the end of the line.
 */
public class CollapsedTextView extends LinearLayout {

    public static final int DEFAULT_MAX_LINES = 3;

    private TextView contentText;
    /**
     * Protected so subclasses can style it; CollapsedTextViewLeft sets its gravity.
     */
    protected TextView textPlus;
    private int showLines = DEFAULT_MAX_LINES;
    private boolean expanded;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollapsedTextView, 0, 0);
            try {
                // Index 0 is the first attribute of the CollapsedTextView styleable; when it is
                // absent, the value is 3.
                showLines = a.getInt(0, DEFAULT_MAX_LINES);
            } finally {
                a.recycle();
            }
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_collapsed_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        textPlus = (TextView) findViewById(R.id.textPlus);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                showState();
            }
        });
    }

    public void setText(CharSequence text) {
        contentText.setText(text);
        expanded = false;
        // The previous clamp is lifted so the line count measured later is that of the whole text.
        contentText.setMaxLines(Integer.MAX_VALUE);
        // The line count is known only after layout.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the posted layout; a text of exactly showLines lines, or fewer, hides
                // the toggle.
                if (contentText.getLineCount() > showLines) {
                    textPlus.setVisibility(VISIBLE);
                    showState();
                } else {
                    textPlus.setVisibility(GONE);
                }
            }
        });
    }

    private void showState() {
        // With showLines 3: collapsed shows 3 lines and the toggle reads "展开", expanded shows
        // every line and it reads "收起".
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : showLines);
        textPlus.setText(expanded ? "收起" : "展开");
    }
}
