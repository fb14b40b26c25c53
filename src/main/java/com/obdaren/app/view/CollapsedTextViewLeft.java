package com.obdaren.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * CollapsedTextView whose 展开/收起 switch starts at the left, under the text.
 */
public class CollapsedTextViewLeft extends CollapsedTextView {

    public CollapsedTextViewLeft(Context context) {
        this(context, null);
    }

    public CollapsedTextViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPlus.setGravity(Gravity.START);
    }
}
