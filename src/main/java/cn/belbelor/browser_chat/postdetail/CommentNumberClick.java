package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click, with the clicked view, to onCommentNumberClick. Holding this listener
 * keeps the whole activity reachable.
 */
final class CommentNumberClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private CommentNumberClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new CommentNumberClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new CommentNumberClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCommentNumberClick(view);
    }
}
