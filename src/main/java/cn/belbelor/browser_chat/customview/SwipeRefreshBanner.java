/*
 * A Banner subclass that adds no behaviour; its three constructors pass their arguments straight
 * to Banner, so it can stand anywhere a Banner is declared, in code or in layouts.
 */
package cn.belbelor.browser_chat.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class SwipeRefreshBanner extends Banner {
    private int mLastX = 0;
    private int mLastY = 0;
    public SwipeRefreshBanner(Context context) {
        super(context);
    }

    public SwipeRefreshBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
