/*
 * Declares the home feed and topic data operations: fetching, paging, refreshing and local
 * loading, each returned as an RxJava Observable of a ResultBean, plus methods that save, update
 * upvote state or delete cached data, all keyed by a type string.
 */
package cn.belbelor.browser_chat.homeitem.data;

import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;

import com.obdaren.app.bean.ResultBean;

import rx.Observable;

public interface HomeItemDefaultDataResource {

    Observable<ResultBean<HomeItemBean>> getHomeItemList(String type);

    //在线
    Observable<ResultBean<TopicBean>> getTopicData(String type);

    //离线
    Observable<ResultBean<TopicBean>> getLocalTopicData(String type);

    void saveUpvoteStatus(String topicId, int status, int count, String type);

    Observable<ResultBean<HomeItemBean>> forceRefreshData(String type);

    Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String type);

    Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String type, int count);

    /**
     * The repository passes true for first-page and forced refreshes and false for paged loads.
     */
    void saveHomeItemList(String type, ResultBean<HomeItemBean> homeItemBeanList,boolean isHeaderRefresh);

    void saveTopicList(String type, ResultBean<TopicBean> topicBeanResultBean);

    void deleteHomeItemList(String type);

    Observable<ResultBean<HomeItemBean>> loadLocalData(String type);
}
