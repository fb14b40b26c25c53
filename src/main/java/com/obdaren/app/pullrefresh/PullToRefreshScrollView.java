/*
 * Supplies a ScrollView as the refreshable view and tells from its scroll offset when its top or
 * bottom is reached.
 */
package com.obdaren.app.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; its content is added to getRefreshableView().
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Only an offset of exactly 0 allows pulling the header.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View content = mRefreshableView.getChildAt(0);
        // With no child the footer is never allowed. With content 2000 px tall in an 800 px view,
        // scrollY must reach 1200; content shorter than the view allows the pull at once.
        return content != null && mRefreshableView.getScrollY() >= content.getHeight() - mRefreshableView.getHeight();
    }
}
