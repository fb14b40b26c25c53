package cn.belbelor.browser_chat.postdetail;

import android.widget.CompoundButton;


/**
 * Passes both the toggled button and its new checked state to onVoteOptionCheckedChange, so the
 * activity can tell which box changed and how.
 */
final class BeforVoteShow27CheckedChange
        implements CompoundButton.OnCheckedChangeListener {
    private final PostDetailActivity activity;

    private BeforVoteShow27CheckedChange(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static CompoundButton.OnCheckedChangeListener get(PostDetailActivity activity) {
        return new BeforVoteShow27CheckedChange(activity);
    }

    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(PostDetailActivity activity) {
        return new BeforVoteShow27CheckedChange(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.onVoteOptionCheckedChange(button, isChecked);
    }
}
