/*
 * Shows one radio button per content bean with its option text and hides the row's vote-info text.
 * A click passes the row's position to a registered listener. The adapter does not itself keep the
 * choice exclusive; implmentRadioButton checks one attached row and unchecks the others.
 */
package cn.belbelor.browser_chat.topicdetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.postdetail.data.bean.ContentBean;

import com.obdaren.app.account.adapter.QuickAdapter;

public class RadioAdapter extends QuickAdapter<ContentBean> {

    private RadioButtonClickListener mRadioButtonClickListener;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vote_radiobutton;
    }

    @Override
    public void convert(final VH holder, ContentBean data, final int position) {
        RadioButton radioButton = holder.getView(R.id.rb_content);
        // The position is captured when the row is bound. With no listener set, a click only
        // toggles the button itself.
        radioButton.setOnClickListener(view -> {
            if (mRadioButtonClickListener!=null){
               mRadioButtonClickListener.onRadioButtonClick(position);
            }
        });

        TextView tvVoteInfo = holder.getView(R.id.tv_vote_info);

        radioButton.setText(data.getOption());
        tvVoteInfo.setVisibility(View.GONE);
        // Gap between the button's drawable and its text, in pixels.
        radioButton.setCompoundDrawablePadding(40);
    }

    public void implmentRadioButton(int position) {
        RecyclerView recyclerView = getRecyclerView();
        // The child index i is compared with an adapter position, so the two line up only when the
        // first attached child is item 0.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RadioButton rb_content = recyclerView.getChildAt(i).findViewById(R.id.rb_content);
            if (i==position){
                rb_content.setChecked(true);
            }else {
                rb_content.setChecked(false);
            }
        }
    }

    public void setRadioButtonClickListener(RadioButtonClickListener radioButtonClickListener) {
        mRadioButtonClickListener = radioButtonClickListener;
    }

    /**
     * Callback that receives the clicked row's position.
     */
    public interface RadioButtonClickListener{
        void onRadioButtonClick(int position);
    }
}
