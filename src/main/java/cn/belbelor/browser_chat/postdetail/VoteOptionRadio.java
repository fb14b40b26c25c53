package cn.belbelor.browser_chat.postdetail;

import cn.belbelor.browser_chat.topicdetail.adapter.RadioAdapter;


/**
 * Adapts RadioAdapter's radio button callback to the activity. The clicked position goes to
 * onVoteOptionRadioClick unchanged, with no range check here.
 */
final class VoteOptionRadio
        implements RadioAdapter.RadioButtonClickListener {
    private final PostDetailActivity activity;

    private VoteOptionRadio(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static RadioAdapter.RadioButtonClickListener get(PostDetailActivity activity) {
        return new VoteOptionRadio(activity);
    }

    public static RadioAdapter.RadioButtonClickListener create(PostDetailActivity activity) {
        return new VoteOptionRadio(activity);
    }

    @Override
    public void onRadioButtonClick(int position) {
        this.activity.onVoteOptionRadioClick(position);
    }
}
