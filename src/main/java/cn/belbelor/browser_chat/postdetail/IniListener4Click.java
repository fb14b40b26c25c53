package cn.belbelor.browser_chat.postdetail;

import android.view.View;


/**
 * Forwards each click to the activity's onCommentMoreClick. The activity stays strongly
 * referenced while this listener is registered.
 */
final class IniListener4Click
        implements View.OnClickListener {
    private final PostDetailActivity activity;

    private IniListener4Click(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get(PostDetailActivity activity) {
        return new IniListener4Click(activity);
    }

    public static View.OnClickListener lambdaFactory$(PostDetailActivity activity) {
        return new IniListener4Click(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCommentMoreClick(view);
    }
}
