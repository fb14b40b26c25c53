package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onCollectClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class IniListener3Click
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private IniListener3Click(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new IniListener3Click(activity);
    }

    public static View.OnClickListener lambdaFactory$(PostDetailActivity activity) {
        return new IniListener3Click(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCollectClick(view);
    }
}
