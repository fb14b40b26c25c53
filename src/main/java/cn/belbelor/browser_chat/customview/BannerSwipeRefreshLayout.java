/*
 * A SwipeRefreshLayout that gives up a gesture once it has moved far enough sideways. That lets a
 * horizontally scrolling child, such as a banner, keep the touch stream instead of it starting a
 * pull-to-refresh.
 */
package cn.belbelor.browser_chat.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BannerSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * X coordinate of the last ACTION_DOWN, the origin for measuring sideways travel.
     */
    private int mLastX = 0;
    private int scaleTouchSlop;
    public BannerSwipeRefreshLayout(Context context) {
        super(context,null);
    }

    public BannerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The system touch slop scaled to the screen density, in pixels.
        scaleTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                // leave clearly horizontal swipes to the child (e.g. a banner)
                if(Math.abs(Math.abs(moveX)-Math.abs(mLastX)) > (scaleTouchSlop + 60)){
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
