/*
 * Moves its own scroll offset to show the header or footer: a negative getScrollY reveals the
 * header above, a positive one the footer below, and 0 shows only T. Touch flows through
 * onInterceptTouchEvent, which takes the gesture from T once a pull starts, into onTouchEvent,
 * which drags through pullHeaderLayout or pullFooterLayout and on release calls startRefreshing,
 * startLoading or a reset. mPullDownState and mPullUpState track each end apart from the layouts'
 * own states; every animated move goes through smoothScrollTo, and onPulled runs after each scroll
 * change and layout.
 */
package com.obdaren.app.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载: holds the refreshable view T between a header and a footer that sit hidden
 * outside the top and bottom edges. Pulling down at the top of T draws the header in; let go past
 * its height and the header stays while onPullDownToRefresh runs, until onPullDownRefreshComplete.
 * Pulling up at the bottom works the same with the footer and onPullUpToRefresh. The subclass
 * creates T and tells when T is at its top or bottom.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The finger moves the layout this many times less than itself. */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Milliseconds for each animated move; after a release, the listeners are also called this
     * long later, once the header or footer has settled.
     */
    private static final int SCROLL_DURATION = 150;

    protected T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    /**
     * Heights of the header and footer content, read in onMeasure; they set both the hiding
     * paddings and the pull distance needed to arm a release.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private final int mTouchSlop;
    /**
     * Y of the last touch event taken into account, so each move adds only the change since then.
     */
    private float mLastMotionY = -1;
    /**
     * True once this layout owns the current gesture; cleared when the gesture ends or when no
     * pull applies to a move.
     */
    private boolean mIsHandledTouchEvent;
    /**
     * The running scroll animation, kept so that a new move can cancel it.
     */
    private ValueAnimator mScroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Moves under the system touch slop are ignored when deciding whether to take a gesture
        // from T.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Called from the base constructor, before the subclass constructor body runs, so subclass
        // fields are not yet set here.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The height 10 is replaced in onMeasure by this layout's full height.
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** T shows its first line, so pulling down reveals the header. */
    protected abstract boolean isReadyForPullDown();

    /** T shows its last line, so pulling up reveals the footer. */
    protected abstract boolean isReadyForPullUp();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The refreshable view fills this view; header and footer stay outside, behind the
        // negative paddings.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LayoutParams lp = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        // A size of 0, as under an unspecified spec, leaves the wrapper's height unchanged.
        if (height > 0 && lp.height != height) {
            lp.height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int headerHeight = mHeaderLayout.getContentSize();
        int footerHeight = mFooterLayout.getContentSize();
        // Negative top and bottom paddings equal to the content heights push the header and footer
        // outside the view; with a 180 px header the top padding is -180. The second measure pass
        // applies the new paddings, and it runs only when a height changed.
        if (headerHeight != mHeaderHeight || footerHeight != mFooterHeight) {
            mHeaderHeight = headerHeight;
            mFooterHeight = footerHeight;
            setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs onPulled after every layout, so views moved with the offset also follow a relayout.
        onPulled();
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Takes T out, so that it can be destroyed apart from this layout.
     */
    public void removeRefreshableView() {
        mRefreshableViewWrapper.removeView(mRefreshableView);
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        // Pull-up also uses REFRESHING, as set by startLoading, not LOADING.
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * The header shows this under its hint, as the time of the last update.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * Starts a refresh as if the user had pulled: after delayMillis the header comes in and
     * onPullDownToRefresh runs.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the start if a refresh is already running when the delay ends.
                if (!isPullRefreshing()) {
                    // smoothScroll false gives duration 0, so the header jumps in and the listener
                    // is posted with no delay.
                    startRefreshing(smoothScroll ? SCROLL_DURATION : 0);
                }
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Does nothing unless a pull-down refresh is running; the header state and offset then
        // return to rest.
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            // A footer showing NO_MORE_DATA keeps that hint; only the offset goes back to 0.
            if (mFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
                mFooterLayout.setState(ILoadingLayout.State.RESET);
            }
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    private void startRefreshing(int duration) {
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        // Scrolling to -mHeaderHeight shows the header exactly at its full height.
        smoothScrollTo(-mHeaderHeight, duration);
        // The listener runs after the scroll duration, so the header has settled first; with no
        // listener only the look changes.
        if (mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }, duration);
        }
    }

    private void startLoading() {
        mPullUpState = ILoadingLayout.State.REFRESHING;
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        // Scrolling to +mFooterHeight shows the whole footer; the listener then waits the fixed
        // SCROLL_DURATION.
        smoothScrollTo(mFooterHeight, SCROLL_DURATION);
        if (mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }, SCROLL_DURATION);
        }
    }

    /**
     * Whether the footer may be pulled; a subclass says no once there is no more to load.
     */
    protected boolean canLoadMore() {
        // Default true; a subclass that returns false blocks footer pulls in both touch methods.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullRefreshEnabled() && !isPullLoadEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Up or cancel ends any claim, and the event goes on to T.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once the gesture is claimed, later moves come straight to onTouchEvent without being
        // checked again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // Until a move passes the slop, mLastMotionY stays put, so small moves add up:
                // with a slop of 24, moves of 10 and 15 px are judged together at 25. A busy end
                // skips this wait.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // At T's top the gesture is claimed when the header is already out or the
                        // finger moves down by more than half a pixel; otherwise the footer side
                        // is checked the same way with an upward move.
                        mIsHandledTouchEvent = getScrollY() < 0 || deltaY > 0.5f;
                    } else if (isPullLoadEnabled() && canLoadMore() && isReadyForPullUp()) {
                        mIsHandledTouchEvent = getScrollY() > 0 || deltaY < -0.5f;
                    }
                    if (mIsHandledTouchEvent) {
                        // T lets go of the gesture it had started.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        // A copy of the event is sent with action CANCEL and then recycled, so the
                        // original event is left unchanged.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        mRefreshableView.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when T did not take the touch (an empty area): the pull may start.
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                // Claims the down only when some pull is enabled, so that later moves arrive here.
                handled = isPullRefreshEnabled() || isPullLoadEnabled();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown() && getScrollY() <= 0) {
                    // The drag is divided by OFFSET_RADIO: a 100 px finger move shifts the content
                    // by 40 px.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && canLoadMore() && isReadyForPullUp() && getScrollY() >= 0) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither end applies, so the claim is dropped and the up that follows does
                    // nothing.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    // The release decides by which end is out and whether the pull passed its
                    // height; a shorter pull only slides back.
                    if (getScrollY() < 0) {
                        if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing(SCROLL_DURATION);
                            handled = true;
                        } else {
                            resetHeaderLayout();
                        }
                    } else if (getScrollY() > 0) {
                        if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        } else {
                            resetFooterLayout();
                        }
                    }
                }
                break;
        }
        // Also returns true while the gesture stays claimed, so the rest of it keeps coming here.
        return handled || mIsHandledTouchEvent;
    }

    private void pullHeaderLayout(float delta) {
        int scrollY = getScrollY();
        // Pushing back up stops at rest instead of revealing the footer: at scrollY -10, a delta
        // of -15 gives 5, so the offset snaps to 0.
        if (delta < 0 && scrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        // The offset moves against the sign of the finger's move; the cast drops the fraction, so
        // a 0.8 px step does not move it.
        scrollBy(0, -(int) delta);
        int pulled = Math.abs(getScrollY());
        mHeaderLayout.onPull(mHeaderHeight == 0 ? 0 : (float) pulled / mHeaderHeight);
        // While a refresh runs, the header keeps REFRESHING however far it is pulled.
        if (!isPullRefreshing()) {
            // Passing the header height arms a refresh: with a 180 px header, a pull of 181 px
            // gives RELEASE_TO_REFRESH and 180 px still gives PULL_TO_REFRESH.
            mPullDownState = pulled > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
        mIsHandledTouchEvent = true;
    }

    private void pullFooterLayout(float delta) {
        int scrollY = getScrollY();
        // Mirrors the header case: pulling back down stops at 0 rather than revealing the header.
        if (delta > 0 && scrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int pulled = Math.abs(getScrollY());
        mFooterLayout.onPull(mFooterHeight == 0 ? 0 : (float) pulled / mFooterHeight);
        if (!isPullLoading()) {
            mPullUpState = pulled > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
        mIsHandledTouchEvent = true;
    }

    private void resetHeaderLayout() {
        if (!isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
        }
        // A running refresh keeps the header fully out; otherwise the content slides back to 0.
        smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
    }

    private void resetFooterLayout() {
        if (!isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            // NO_MORE_DATA stays on the footer even after a reset.
            if (mFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
                mFooterLayout.setState(ILoadingLayout.State.RESET);
            }
        }
        smoothScrollTo(isPullLoading() ? mFooterHeight : 0, SCROLL_DURATION);
    }

    private void smoothScrollTo(int y, int duration) {
        if (mScroller != null) {
            // Stops any running animation, so that two animations never write the offset at once.
            mScroller.cancel();
        }
        if (duration <= 0) {
            scrollTo(0, y);
            return;
        }
        mScroller = ValueAnimator.ofInt(getScrollY(), y);
        mScroller.setDuration(duration);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onPulled();
    }

    /**
     * The content has moved by getScrollY(); a subclass may move views outside this layout with it.
     */
    protected void onPulled() {
    }
}
