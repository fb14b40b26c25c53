package cn.belbelor.browser_chat;

import android.support.v4.view.ViewPager;

/**
 * The indicator receives the bound pager's page-change callbacks itself. Other listeners are
 * registered through setOnPageChangeListener and get those events forwarded.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(HackyViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(HackyViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();

}
