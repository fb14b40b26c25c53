package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click, with the clicked view, to onAuthorAvatarClick. Holding this listener
 * keeps the whole activity reachable.
 */
final class AuthorAvatarClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private AuthorAvatarClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new AuthorAvatarClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new AuthorAvatarClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onAuthorAvatarClick(view);
    }
}
