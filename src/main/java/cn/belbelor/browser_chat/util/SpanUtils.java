/*
 * Builds styled text piece by piece, remembering where the latest piece begins so a color can
 * cover just that piece.
 */
package cn.belbelor.browser_chat.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 逐段拼接文字；setForegroundColor 作用于最近 append 的一段
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    public SpanUtils append(CharSequence text) {
        // Example: after "ab" then "cd", lastStart is 2, so a color covers "cd" only; a null piece
        // adds nothing and leaves an empty range.
        lastStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Exclusive at both ends, so text appended later does not take this color.
        builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, so later appends still change it.
        return builder;
    }
}
