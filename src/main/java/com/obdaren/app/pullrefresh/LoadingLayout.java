/*
 * Shows the state of one end of a pull-to-refresh view through an arrow, a spinner and a hint, all
 * set by setState, and reports its height through getContentSize. Header and footer inflate the
 * same layout; mHeader picks the texts, the arrow turn and whether the update time may show.
 */
package com.obdaren.app.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

/**
 * The header (pull down to refresh) or footer (pull up to load more) of a PullToRefreshBase: an
 * arrow that turns when a release will start, a spinner while working, the hint for the state and,
 * in the header, the time of the last update.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final boolean mHeader;
    private final View mContent;
    private final ImageView mArrow;
    private final View mProgress;
    private final TextView mHint;
    private final TextView mTime;
    private State mState = State.NONE;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        mContent = findViewById(R.id.pull_to_refresh_content);
        mArrow = (ImageView) findViewById(R.id.pull_to_refresh_arrow);
        mProgress = findViewById(R.id.pull_to_refresh_progress);
        mHint = (TextView) findViewById(R.id.pull_to_refresh_hint);
        mTime = (TextView) findViewById(R.id.pull_to_refresh_time);
        setState(State.RESET);
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void setState(State state) {
        mState = state;
        // REFRESHING and LOADING share one look, with the spinner shown and the arrow hidden;
        // NO_MORE_DATA hides the arrow too.
        boolean working = state == State.REFRESHING || state == State.LOADING;
        mProgress.setVisibility(working ? VISIBLE : INVISIBLE);
        mArrow.setVisibility(working || state == State.NO_MORE_DATA ? INVISIBLE : VISIBLE);
        boolean release = state == State.RELEASE_TO_REFRESH;
        // The header arrow is at 0 while pulling and at 180 once a release would refresh; the
        // footer is the reverse, at 180 while pulling and at 0 on release.
        mArrow.setRotation(mHeader == release ? 180 : 0);
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHint.setText(mHeader ? "松开后刷新" : "松开后加载");
                break;
            case REFRESHING:
            case LOADING:
                mHint.setText(mHeader ? "正在刷新..." : "正在加载...");
                break;
            case NO_MORE_DATA:
                mHint.setText("没有更多数据了");
                break;
            default:
                mHint.setText(mHeader ? "下拉可以刷新" : "上拉加载更多");
                break;
        }
    }

    /**
     * The pull ratio is ignored; the look changes only through setState.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public int getContentSize() {
        int height = mContent.getMeasuredHeight();
        // Before measurement the height is 0, so 60dp is used instead: at density 3 that is 180
        // px.
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // The footer never shows the time; an empty or null label hides it in the header as well.
        mTime.setVisibility(mHeader && !TextUtils.isEmpty(label) ? VISIBLE : GONE);
        mTime.setText(label);
    }
}
