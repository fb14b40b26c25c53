/*
 * Shows one topic's header and a paged list of its posts, loading both through a presenter backed
 * by a remote repository. onCreate builds the views and adapter, then constructs
 * TopicDetailPresenter, which must hand itself back via setPresenter before start is called with
 * the topic id from the intent. The presenter answers through showTopicDetail for the first page
 * and loadMoreList for each later page the adapter requests. mTopicBean, set from the first
 * result, gates the join button, and onDestroy calls unBind to detach the presenter.
 */
package cn.belbelor.browser_chat.topicdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.topicdetail.adapter.TopicDetailAdapter;
import cn.belbelor.browser_chat.topicdetail.data.TopicDetailReponsitory;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;
import cn.belbelor.browser_chat.topicdetail.data.model.RemoteTopicDetailModel;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ServiceUtils;

import com.obdaren.app.post.PostMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：话题信息和话题下的帖子，可在话题下发帖参与讨论
 */
public class TopicDetailActivity extends BaseActivity implements TopicDetailContract.View {

    /**
     * Intent extra key for the topic id string; actionActivity writes it and onCreate reads it.
     */
    private static final String EXTRA_ID = "topic_id";

    private TopicDetailContract.Presenter mPresenter;
    private TopicDetailAdapter mAdapter;
    private ImageView mIvBg;
    private TextView mTvTopicTitle;
    private TextView mTvDiscussNumber;
    private RatingBar mRbHotNum;
    /**
     * Null until showTopicDetail receives a topic; joinTopic does nothing while it is null.
     */
    private TopicBean mTopicBean;

    /**
     * Puts topicId under EXTRA_ID and starts this activity from the given context.
     */
    public static void actionActivity(Context context, String topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mTvTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        mTvDiscussNumber = (TextView) findViewById(R.id.tv_discuss_number);
        mRbHotNum = (RatingBar) findViewById(R.id.rb_hot_num);
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_join).setOnClickListener(view -> joinTopic());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TopicDetailAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(recyclerView);
        // The load-more callback asks the presenter for the next page; results come back through
        // loadMoreList.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);

        // The presenter is not stored here. Its constructor must call setPresenter, or the next
        // line throws NullPointerException.
        new TopicDetailPresenter(this, new TopicDetailReponsitory(new RemoteTopicDetailModel()));
        // If the extra is missing, start receives null.
        mPresenter.start(getIntent().getStringExtra(EXTRA_ID));
    }

    /**
     * 在话题下发帖
     */
    private void joinTopic() {
        // Before the topic has loaded there is no title or id to post under.
        if (mTopicBean == null) {
            return;
        }
        // With no logged-in user the visitor goes to login instead of the post editor.
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else {
            Intent intent = new Intent(this, PostMessageActivity.class);
            // Title and id go to the post editor under these keys. The id is TopicBean's int, so
            // it is stored as an int extra.
            intent.putExtra("topic_title", mTopicBean.getTitle());
            intent.putExtra("topic_id", mTopicBean.getId());
            startActivity(intent);
        }
    }

    @Override
    public void setPresenter(TopicDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTopicDetail(TopicDetailBean topicDetailBean) {
        // Stored even when null, which makes joinTopic a no-op again.
        mTopicBean = topicDetailBean.getTopic();
        if (mTopicBean != null) {
            // bigImg is appended to the root URL kept by LoginManager to form the image address.
            ImageUtils.loadImage(this, LoginManager.getInstance().getRoot_Url() + mTopicBean.getBigImg(), mIvBg);
            // The title is wrapped in hash marks, e.g. Travel becomes #Travel#.
            mTvTopicTitle.setText("#" + mTopicBean.getTitle() + "#");
            mTvDiscussNumber.setText("参与讨论人数" + mTopicBean.getParticipate() + "次");
            // The star rating's progress comes from countHot over the topic's content and click
            // counts.
            mRbHotNum.setProgress(ServiceUtils.countHot(mTopicBean.getContentCount(), mTopicBean.getClickCount()));
        }
        List<HomeItemDataBean> forumList = topicDetailBean.getForumList();
        // A null list is swapped for an empty one so the adapter always receives a list.
        mAdapter.setNewData(forumList == null ? new ArrayList<>() : forumList);
    }

    @Override
    public void loadMoreList(List<HomeItemDataBean> list) {
        // A null or empty page marks paging as finished.
        if (list == null || list.isEmpty()) {
            mAdapter.loadMoreEnd(false);
        } else {
            // New items are appended after the existing ones, then the loading state is cleared so
            // the next load can start.
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view once the activity is destroyed.
        mPresenter.unBind();
    }
}
