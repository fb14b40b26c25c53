package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click, with the clicked view, to onPlatformClick. Holding this listener
 * keeps the whole activity reachable.
 */
final class PlatformClick
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private PlatformClick(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new PlatformClick(activity);
    }

    public static View.OnClickListener create(PostDetailActivity activity) {
        return new PlatformClick(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onPlatformClick(view);
    }
}
