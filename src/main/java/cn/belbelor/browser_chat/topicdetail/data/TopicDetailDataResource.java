/*
 * Declares the three topic-detail operations (first load, loading more with an extra time
 * argument, and voting on an option), each returned as an Observable of ResultBean.
 */
package cn.belbelor.browser_chat.topicdetail.data;

import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;

import com.obdaren.app.bean.ResultBean;

import rx.Observable;

public interface TopicDetailDataResource {


    Observable<ResultBean<TopicDetailBean>> getTopicDetailData(String topicId);

    Observable<ResultBean<TopicDetailBean>> loadMoreTopicDetailData(String topicId, String time);

    Observable<ResultBean> goVote(String forumId, String optionId);
}
