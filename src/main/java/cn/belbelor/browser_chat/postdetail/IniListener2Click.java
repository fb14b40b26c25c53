package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onUpvoteClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class IniListener2Click
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private IniListener2Click(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new IniListener2Click(activity);
    }

    public static View.OnClickListener lambdaFactory$(PostDetailActivity activity) {
        return new IniListener2Click(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onUpvoteClick(view);
    }
}
