/*
 * Combines a remote model and a local model behind the home data interface. Home-item reads go to
 * the remote model when the network is up, and each fetched result is saved to the local model
 * inside flatMap before it is passed on. Offline reads and explicit local loads come from the
 * local model. Home-item list saves and deletes go to both models, while topic and upvote writes
 * go to the local model only.
 */
package cn.belbelor.browser_chat.homeitem.data;

import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemBean;
import cn.belbelor.browser_chat.homeitem.data.model.LocalHomeItemDefaultModel;
import cn.belbelor.browser_chat.homeitem.data.model.RemoteHomeItemDefaultModel;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.bean.ResultBean;

import rx.Observable;
import rx.functions.Func1;

public class HomeItemDefaultReponsitory implements HomeItemDefaultDataResource {

    private final LocalHomeItemDefaultModel mLocalHomeItemDefaultModel;
    private final RemoteHomeItemDefaultModel mRemoteHomeItemDefaultModel;

    public HomeItemDefaultReponsitory(){
        mLocalHomeItemDefaultModel = new LocalHomeItemDefaultModel();
        mRemoteHomeItemDefaultModel = new RemoteHomeItemDefaultModel();
    }

    @Override
    public synchronized Observable<ResultBean<HomeItemBean>> getHomeItemList(final String type){
        Observable<ResultBean<HomeItemBean>> observable ;
        // The network check runs once, when the Observable is built, not when it is subscribed;
        // synchronized likewise covers only this building step and not the later save inside
        // flatMap.
        if(CommonUtil.isNetworkConnected()){
            observable = mRemoteHomeItemDefaultModel.getHomeItemList(type);
            // Saves with isHeaderRefresh true and then re-emits the same result unchanged, so
            // subscribers get the remote data only after the local save has run.
            observable = observable.flatMap(homeItemBeanResultBean ->{
                mLocalHomeItemDefaultModel.saveHomeItemList(type,homeItemBeanResultBean,true);
                return Observable.just(homeItemBeanResultBean);
            });
        }else{
            observable = mLocalHomeItemDefaultModel.getHomeItemList(type);
        }
        return observable;
    }

    @Override
    public Observable<ResultBean<TopicBean>> getTopicData(final String type) {
        return mRemoteHomeItemDefaultModel.getTopicData(type).flatMap(new Func1<ResultBean<TopicBean>, Observable<ResultBean<TopicBean>>>() {
            @Override
            public Observable<ResultBean<TopicBean>> call(ResultBean<TopicBean> topicBeanResultBean) {
                // Topic results are cached only in the local model, and the unchanged result is
                // re-emitted afterwards.
                mLocalHomeItemDefaultModel.saveTopicList(type,topicBeanResultBean);
                return Observable.just(topicBeanResultBean);
            }

        });
    }

    @Override
    public Observable<ResultBean<TopicBean>> getLocalTopicData(String type){
        return mLocalHomeItemDefaultModel.getLocalTopicData(type);
    }

    @Override
    public void saveUpvoteStatus(String topicId, int status, int count, String type){
        mLocalHomeItemDefaultModel.saveUpvoteStatus(topicId, status, count, type);
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> forceRefreshData(final String type) {
        // There is no network check here, so this always goes to the remote model, even when the
        // device is offline.
        return mRemoteHomeItemDefaultModel.forceRefreshData(type).flatMap(homeItemBeanResultBean -> {
            mLocalHomeItemDefaultModel.saveHomeItemList(type,homeItemBeanResultBean, true);
            return Observable.just(homeItemBeanResultBean);
        });
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String type){
        // Delegates to the two-argument overload with start fixed at 1.
        return loadMoreHomeItemList(type,1);
    }
    @Override
    public Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(final String type, int start){
        return mRemoteHomeItemDefaultModel.loadMoreHomeItemList(type, start).flatMap(homeItemBeanResultBean -> {
            // Calls this class's own saveHomeItemList, so a paged result is saved to both the
            // local and the remote model with isHeaderRefresh false, unlike the refresh paths,
            // which save only locally with true.
            saveHomeItemList(type,homeItemBeanResultBean,false);
            return Observable.just(homeItemBeanResultBean);
        });
    }

    @Override
    public void saveHomeItemList(final String type, ResultBean<HomeItemBean> homeItemBeanList,boolean isHeaderRefresh){
        mLocalHomeItemDefaultModel.saveHomeItemList(type,homeItemBeanList,isHeaderRefresh);
        // The local model is written first, then the remote model, with the same arguments.
        mRemoteHomeItemDefaultModel.saveHomeItemList(type,homeItemBeanList,isHeaderRefresh);
    }

    @Override
    public void saveTopicList(String type, ResultBean<TopicBean> topicBeanResultBean){
        mLocalHomeItemDefaultModel.saveTopicList(type,topicBeanResultBean);
    }

    @Override
    public void deleteHomeItemList(String type) {
        mLocalHomeItemDefaultModel.deleteHomeItemList(type);
        // Deletes from both models in the same order used for saving: local first, then remote.
        mRemoteHomeItemDefaultModel.deleteHomeItemList(type);
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadLocalData(String type) {
        // Reads the local model whatever the network state, the same source getHomeItemList falls
        // back to when offline.
        return mLocalHomeItemDefaultModel.getHomeItemList(type);
    }
}
