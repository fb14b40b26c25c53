package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to onAitClick. The activity stays referenced for as long as
 * the view keeps this listener registered.
 */
final class AitClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private AitClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new AitClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new AitClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onAitClick(view);
    }
}
