package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click, with the clicked view, to onGoVoteClick. Holding this listener
 * keeps the whole activity reachable.
 */
final class GoVoteClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private GoVoteClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new GoVoteClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new GoVoteClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onGoVoteClick(view);
    }
}
