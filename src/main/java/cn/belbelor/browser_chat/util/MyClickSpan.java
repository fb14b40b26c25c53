/*
 * Abstract clickable span that only sets the text color, a fixed default or a caller-given one; it
 * skips the superclass update, so the default link color and underline are not applied.
 */
package cn.belbelor.browser_chat.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyClickSpan extends ClickableSpan {
    @ColorInt
    private int mColor;

    public MyClickSpan() {
        mColor = Color.rgb(0x45, 0x87, 0xFA);
    }

    public MyClickSpan(@ColorInt int color) {
        this.mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
    }
}
