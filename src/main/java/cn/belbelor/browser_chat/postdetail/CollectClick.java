package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onCollectClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class CollectClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private CollectClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new CollectClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new CollectClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCollectClick(view);
    }
}
