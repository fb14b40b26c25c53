package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click, with the clicked view, to onAuthorAvatarClick. Holding this listener
 * keeps the whole activity reachable.
 */
final class ShowContent19Click
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private ShowContent19Click(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new ShowContent19Click(activity);
    }

    public static View.OnClickListener lambdaFactory$(PostDetailActivity activity) {
        return new ShowContent19Click(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onAuthorAvatarClick(view);
    }
}
