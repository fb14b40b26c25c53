/*
 * Hosts two TopicListFragment tabs, all topics and my topics, switched by an XRadioGroup. onCreate
 * registers with RxBus, finds the views, recovers or creates both fragments and shows the
 * all-topics one, then wires the back button and the tab listener. Tab switches go through
 * showFragment, which hides the current fragment and then shows the target or adds it under its
 * tag. The fragment on screen is tracked in mShowingFragment. A login-complete bus event refreshes
 * the my-topics fragment.
 */
package cn.belbelor.browser_chat.topiclist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.customview.XRadioGroup;
import cn.belbelor.browser_chat.topiclist.ui.TopicListFragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.orhanobut.logger.Logger;

public class TopicListActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private XRadioGroup mRgTopic;
    private RadioButton mRbAllTopic;
    private RadioButton mRbMyTopic;
    private View mViewAllTopic;
    private View mViewMyTopic;
    private TopicListFragment mAllTopicFragment;
    private TopicListFragment mMyTopicFragment;
    private FragmentManager mSupportFragmentManager;
    /**
     * Fragment currently visible in the container. It is null until the first showFragment call,
     * unless initView sets it to a restored my-topics fragment so that fragment gets hidden.
     */
    private TopicListFragment mShowingFragment;
    /**
     * The tags let findFragmentByTag recover the same fragment instances after the activity is
     * recreated, so duplicates are not added on top of them.
     */
    private static final String TAG_ALL_TOPIC = "topic_list_all";
    private static final String TAG_MY_TOPIC = "topic_list_my";

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        // Registration happens before the views are set up, and onDestroy unregisters, so login
        // events only arrive between the two.
        RxBus.get().register(this);
        initView();

        initListener();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mRgTopic = (XRadioGroup) findViewById(R.id.rg_topic);
        mRbAllTopic = (RadioButton) findViewById(R.id.rb_all_topic);
        mRbMyTopic = (RadioButton) findViewById(R.id.rb_my_topic);
        mViewAllTopic = findViewById(R.id.view_all_topic);
        mViewMyTopic = findViewById(R.id.view_my_topic);

        // Both fragments are created up front, or taken back from the fragment manager after a
        // restore. Only the first is shown now; the second is added on its first switch.
        mSupportFragmentManager = getSupportFragmentManager();
        mAllTopicFragment = (TopicListFragment) mSupportFragmentManager.findFragmentByTag(TAG_ALL_TOPIC);
        if (mAllTopicFragment == null) mAllTopicFragment = TopicListFragment.newInstance(1);
        mMyTopicFragment = (TopicListFragment) mSupportFragmentManager.findFragmentByTag(TAG_MY_TOPIC);
        if (mMyTopicFragment == null) mMyTopicFragment = TopicListFragment.newInstance(2);
        else if (mMyTopicFragment.isAdded()) mShowingFragment = mMyTopicFragment;
        showFragment(mAllTopicFragment);
    }

    private void initListener() {
        mIvBack.setOnClickListener(view -> finish());
        // The selected tab's label turns blue (74,144,246) and its indicator view becomes visible.
        // The other label turns dark (51,67,92) and its indicator is hidden.
        mRgTopic.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_all_topic:
                    mRbAllTopic.setTextColor(Color.rgb(74, 144, 246));
                    mRbMyTopic.setTextColor(Color.rgb(51, 67, 92));
                    mViewAllTopic.setVisibility(View.VISIBLE);
                    mViewMyTopic.setVisibility(View.INVISIBLE);
                    showFragment(mAllTopicFragment);
                    break;
                case R.id.rb_my_topic:
                    mRbAllTopic.setTextColor(Color.rgb(51, 67, 92));
                    mRbMyTopic.setTextColor(Color.rgb(74, 144, 246));
                    mViewAllTopic.setVisibility(View.INVISIBLE);
                    mViewMyTopic.setVisibility(View.VISIBLE);
                    showFragment(mMyTopicFragment);
                    break;
                default:
                    break;

            }
        });
    }

    private void showFragment(TopicListFragment showFragment) {
        // Re-selecting the current fragment changes nothing. Example: with nothing showing,
        // picking all topics adds it with TAG_ALL_TOPIC. Picking my topics then hides all topics
        // and adds my topics. Picking all topics again finds it already added, so my topics is
        // hidden and all topics is shown.
        if (showFragment != mShowingFragment) {
            if (showFragment.isAdded()) {
                if (mShowingFragment != null) {
                    mSupportFragmentManager.beginTransaction()
                            .hide(mShowingFragment).show(showFragment).commit();
                } else {
                    mSupportFragmentManager.beginTransaction()
                            .show(showFragment).commit();
                }
            } else {
                if (mShowingFragment != null) {
                    mSupportFragmentManager.beginTransaction().hide(mShowingFragment)
                            .add(R.id.container, showFragment,
                                    showFragment == mAllTopicFragment ? TAG_ALL_TOPIC : TAG_MY_TOPIC).commit();
                } else {
                    mSupportFragmentManager.beginTransaction().add(R.id.container, showFragment,
                            showFragment == mAllTopicFragment ? TAG_ALL_TOPIC : TAG_MY_TOPIC).commit();

                }
            }
        }
        // Updated on every path so that the next call hides the right fragment.
        mShowingFragment = showFragment;
    }


    @Subscribe(tags = {
            @Tag("event_login_complete")
    }, thread = EventThread.MAIN_THREAD)
    public void onLoginComplete(Boolean isRefresh) {

        try {
            Logger.e("topicList loginComplete");

            if(null != mMyTopicFragment)
            mMyTopicFragment.refreshLoginData();

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }

}
