package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onUpvoteClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class UpvoteClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private UpvoteClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new UpvoteClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new UpvoteClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onUpvoteClick(view);
    }
}
