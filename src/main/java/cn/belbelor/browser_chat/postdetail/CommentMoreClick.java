package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onCommentMoreClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class CommentMoreClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private CommentMoreClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new CommentMoreClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new CommentMoreClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCommentMoreClick(view);
    }
}
