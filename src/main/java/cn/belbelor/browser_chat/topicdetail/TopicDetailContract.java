/*
 * Pairs a view that renders a topic's detail and appends later pages of forum items with a
 * presenter that loads a topic by id, sends a vote, and fetches further pages.
 */
package cn.belbelor.browser_chat.topicdetail;

import cn.belbelor.browser_chat.MvpPresenter;
import cn.belbelor.browser_chat.MvpView;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;

import java.util.List;

public interface TopicDetailContract {
    interface View extends MvpView<Presenter>{
        void showTopicDetail(TopicDetailBean topicDetailBean);
        void loadMoreList(List<HomeItemDataBean> list);
    }

    interface Presenter extends MvpPresenter{
        void start(String id);
        void goVote(String vote, String encodeOption);

        void loadMore();

        void unBind();
    }
}
