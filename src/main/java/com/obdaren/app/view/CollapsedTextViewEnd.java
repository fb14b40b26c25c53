/*
 * Keeps the whole text in mFullText and, once the view has a layout, replaces what is shown with a
 * cut version ending in a coloured tail. Each setText from outside stores the text and posts cut,
 * so the cut happens after layout. cut writes through super.setText with mCutting set; while it is
 * set, the override neither stores the text nor posts another cut.
 */
package com.obdaren.app.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text cut to two lines; when it is longer, the second line ends in the tail "...全文" drawn in
 * the tail colour, telling that a tap shows the whole text.
 */
public class CollapsedTextViewEnd extends TextView {

    private static final int SHOW_LINES = 2;
    private static final String TAIL = "...全文";

    private CharSequence mFullText;
    private int mTailColor;
    private boolean mCutting;

    public CollapsedTextViewEnd(Context context) {
        this(context, null);
    }

    public CollapsedTextViewEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tail colour defaults to the text colour resolved from the constructor's attributes.
        mTailColor = getCurrentTextColor();
    }

    public void setTailColor(int color) {
        mTailColor = color;
        // Recuts at once in the new colour; before the first layout, cut returns and leaves the
        // text as it is.
        cut();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!mCutting) {
            // A null text is stored as an empty string, so cut can always call subSequence on it.
            mFullText = text == null ? "" : text;
            post(new Runnable() {
                @Override
                public void run() {
                    cut();
                }
            });
        }
    }

    private void cut() {
        Layout layout = getLayout();
        // Without a layout the line ends are unknown; this holds before the first measure.
        if (layout == null) {
            return;
        }
        mCutting = true;
        // Sets the full text first so the line ends are measured on it, and not on an earlier cut.
        super.setText(mFullText, BufferType.NORMAL);
        Layout full = getLayout();
        if (full != null && full.getLineCount() > SHOW_LINES) {
            // Leaves room for the tail on the second line: a second-line end of 40 with the
            // 5-character tail keeps 40 - 5 - 1 = 34 characters. Math.max stops a very short line
            // from giving a negative end.
            int end = Math.max(0, full.getLineEnd(SHOW_LINES - 1) - TAIL.length() - 1);
            SpannableStringBuilder sb = new SpannableStringBuilder(mFullText.subSequence(0, end));
            int tailStart = sb.length();
            sb.append(TAIL);
            sb.setSpan(new ForegroundColorSpan(mTailColor), tailStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(sb, BufferType.SPANNABLE);
        }
        mCutting = false;
    }
}
