package com.obdaren.app.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdaren.app.view.slideListview.SlideListView;

/**
 * Pull-to-refresh around a SlideListView. A top label set with setTopLableView (the sort bar
 * above the list) moves down with the list while it is pulled, so the two stay together.
 */
public class PullToRefreshSlideListView extends PullToRefreshBase<SlideListView> {

    private View mTopLableView;

    public PullToRefreshSlideListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshSlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected SlideListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SlideListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.isLastItemVisible(mRefreshableView);
    }

    public void setTopLableView(View topLableView) {
        mTopLableView = topLableView;
        onPulled();
    }

    @Override
    protected void onPulled() {
        if (mTopLableView != null) {
            mTopLableView.setTranslationY(-getScrollY());
        }
    }
}
