package com.obdaren.app.pullrefresh;

/**
 * Contract for a pull-to-refresh header or footer view, driven by State and the pull scale.
 */
public interface ILoadingLayout {

    public State getState();

    /**
     * pull 当松开就释放 release 释放 当放开的时候，刷新 refreshing 刷新 loading 加载完成之后 加载完成上拉 加载完成（footview）
     * noMoreData 没有更多的数据
     */
    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(State state);

    /**
     * 滑动距离
     *
     * @param scaleOfLayout
     */
    public void onPull(float scaleOfLayout);

    /**
     * 获取Layout的高度
     *
     * @return
     */
    public int getContentSize();

}
