/*
 * Click listener built by create from an activity and one post bean. Both sit in final fields, so
 * every click reports that same bean, whatever the activity holds by then.
 */
package cn.belbelor.browser_chat.postdetail;

import android.view.View;

import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;


/**
 * Passes the bean captured at construction, plus the clicked view, to onFocusAuthorClick.
 */
final class FocusAuthorClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;
    /**
     * Fixed for the listener's lifetime; reporting a different bean needs a new listener from
     * create.
     */
    private final PostDetailBean bean;

    private FocusAuthorClick(PostDetailActivity activity, PostDetailBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    private static View.OnClickListener get(PostDetailActivity activity, PostDetailBean bean) {
        return new FocusAuthorClick(activity, bean);
    }

    public static View.OnClickListener create(PostDetailActivity activity, PostDetailBean bean) {
        return new FocusAuthorClick(activity, bean);
    }

    @Override
    public void onClick(View view) {
        this.activity.onFocusAuthorClick(this.bean, view);
    }
}
