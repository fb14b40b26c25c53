/*
 * Loads a topic's detail through the repository, hands it to the view on the Android main thread,
 * and keeps paging state between calls. start stores the topic id and the time of the last forum
 * item received. loadMore sends both back to fetch the next page and advances the time again.
 * After a successful vote, goVote reloads through start. Because loadMore and that reload reuse
 * the stored id, start must run before them.
 */
package cn.belbelor.browser_chat.topicdetail;

import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.topicdetail.data.TopicDetailReponsitory;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.bean.ResultBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class TopicDetailPresenter implements TopicDetailContract.Presenter {
    /**
     * Status a response must carry to count as successful; others are dropped silently or reported
     * as a failed vote.
     */
    private static final int STATUS_OK = 0;
    private final TopicDetailContract.View mView;
    private final TopicDetailReponsitory mTopicDetailReponsitory;
    private String mId;
    /**
     * Paging cursor: time of the last forum item seen so far. It is 0 until a non-empty list
     * arrives, so an early loadMore sends "0".
     */
    private long mTime;

    public TopicDetailPresenter(TopicDetailContract.View view, TopicDetailReponsitory topicDetailReponsitory) {
        mView = view;
        mTopicDetailReponsitory = topicDetailReponsitory;
        // Registers with the view right away, so the view can call back as soon as construction
        // returns.
        mView.setPresenter(this);
    }

    @Override
    public void unBind() {

    }

    @Override
    public void start(String id) {
        mId = id;
        // The filter drops any response whose status is not OK, so the view is not updated and
        // nothing is shown to the user in that case.
        mTopicDetailReponsitory.getTopicDetailData(id)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(topicDetailBeanResultBean -> topicDetailBeanResultBean.getStatus()==STATUS_OK)
                .subscribe(
                        topicDetailBeanResultBean -> {
                            TopicDetailBean data = topicDetailBeanResultBean.getData();
                            List<HomeItemDataBean> forumList = data.getForumList();
                            // The cursor becomes the last item's time; for items with times 300,
                            // 200, 100 it becomes 100.
                            if (!forumList.isEmpty()) mTime = forumList.get(forumList.size() - 1).getTime();
                            mView.showTopicDetail(data);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    @Override
    public void goVote(String vote, String encodeOption) {
        mTopicDetailReponsitory.goVote(vote,encodeOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resultBean->{
                            if (resultBean.getStatus() != STATUS_OK) {
                                ToastUtil.showShort("投票失败，稍后再投吧");
                                return;
                            }
                            // Refetches the whole topic with the stored id so the view shows the
                            // result of the vote; this also resets the cursor to the first page.
                            start(mId);
                            ToastUtil.showShort("投票成功");
                        },
                        throwable -> ToastUtil.showShort("网络好像有点问题，稍后再投吧")
                );
    }

    @Override
    public void loadMore() {
        // The long cursor is sent as its decimal string, e.g. 1500 becomes "1500".
        mTopicDetailReponsitory.loadMoreTopicDetailData(mId,mTime+"")
                .observeOn(AndroidSchedulers.mainThread())
                .filter(topicDetailBeanResultBean -> topicDetailBeanResultBean.getStatus()==STATUS_OK)
                .subscribe(
                        topicDetailBeanResultBean -> {
                            TopicDetailBean data = topicDetailBeanResultBean.getData();
                            List<HomeItemDataBean> forumList = data.getForumList();
                            // An empty page leaves the cursor unchanged, but the empty list is
                            // still passed to the view.
                            if (!forumList.isEmpty()) mTime=forumList.get(forumList.size()-1).getTime();
                            mView.loadMoreList(forumList);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }
}
