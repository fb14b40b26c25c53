package cn.belbelor.browser_chat.postdetail;

import android.widget.CompoundButton;


/**
 * Passes both the toggled button and its new checked state to onVoteOptionCheckedChange, so the
 * activity can tell which box changed and how.
 */
final class VoteOptionCheckedChange
        implements CompoundButton.OnCheckedChangeListener {
    private final PostDetailActivity activity;

    private VoteOptionCheckedChange(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static CompoundButton.OnCheckedChangeListener get(PostDetailActivity activity) {
        return new VoteOptionCheckedChange(activity);
    }

    public static CompoundButton.OnCheckedChangeListener create(PostDetailActivity activity) {
        return new VoteOptionCheckedChange(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.onVoteOptionCheckedChange(button, isChecked);
    }
}
