/*
 * Implements the topic-detail operations by passing every call, with its arguments unchanged, to
 * the RemoteTopicDetailModel given to the constructor. It returns that model's Observable as is.
 * Nothing is cached or merged here, so any scheduling the remote model sets carries through to
 * callers.
 */
package cn.belbelor.browser_chat.topicdetail.data;

import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;
import cn.belbelor.browser_chat.topicdetail.data.model.RemoteTopicDetailModel;

import com.obdaren.app.bean.ResultBean;

import rx.Observable;

public class TopicDetailReponsitory implements TopicDetailDataResource {


    private final RemoteTopicDetailModel mRemoteTopicDetailModel;

    public TopicDetailReponsitory(RemoteTopicDetailModel remoteTopicDetailModel) {
        mRemoteTopicDetailModel = remoteTopicDetailModel;
    }


    @Override
    public Observable<ResultBean<TopicDetailBean>> getTopicDetailData(String topicId) {
        return mRemoteTopicDetailModel.getTopicDetailData(topicId);
    }

    @Override
    public Observable<ResultBean<TopicDetailBean>> loadMoreTopicDetailData(String topicId, String time) {
        return mRemoteTopicDetailModel.loadMoreTopicDetailData(topicId, time);
    }

    @Override
    public Observable<ResultBean> goVote(String forumId, String optionId) {
        return mRemoteTopicDetailModel.goVote(forumId, optionId);
    }
}
