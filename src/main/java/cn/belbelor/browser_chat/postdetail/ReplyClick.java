package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onReplyClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class ReplyClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private ReplyClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new ReplyClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new ReplyClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onReplyClick(view);
    }
}
