/*
 * Fetches topic details, further pages and votes over the network through the shared
 * RetrofitHelper home API. Each method builds a fresh Observable and applies
 * subscribeOn(Schedulers.io()), so the request runs on the IO pool once subscribed. The thread
 * that observes the results is left to the caller.
 */
package cn.belbelor.browser_chat.topicdetail.data.model;

import cn.belbelor.browser_chat.topicdetail.data.TopicDetailDataResource;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RemoteTopicDetailModel implements TopicDetailDataResource {


    @Override
    public Observable<ResultBean<TopicDetailBean>> getTopicDetailData(String topicId) {


        return RetrofitHelper.getInstance().getHomeApi()
                .getTopicDetail(topicId)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResultBean<TopicDetailBean>> loadMoreTopicDetailData(String topicId, String time) {
        // Uses the same endpoint method name as the first load, called with the extra time
        // argument.
        return RetrofitHelper.getInstance().getHomeApi()
                .getTopicDetail(topicId, time)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResultBean> goVote(String forumId, String optionId) {
        return RetrofitHelper.getInstance().getHomeApi()
                .goVote(forumId, optionId)
                .subscribeOn(Schedulers.io());
    }
}
