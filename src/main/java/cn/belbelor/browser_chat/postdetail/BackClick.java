package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onBackClick. The activity stays strongly
 * referenced for as long as a view holds this listener.
 */
final class BackClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private BackClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new BackClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new BackClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
