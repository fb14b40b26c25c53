/*
 * Drives a home feed screen: it shows cached feed items, replaces them with a freshly loaded list,
 * and also handles paging, forced refresh and upvote saves. Both full loads run the same chain: a
 * status filter on the main thread, stick items then feed items merged into one list, a topic
 * lookup on the io scheduler, and the topic prepended for the listed feed types before the list
 * goes to the view. The three Subscription fields hold running loads so unBind can cancel them.
 */
package cn.belbelor.browser_chat.homeitem;

import cn.belbelor.browser_chat.homeitem.data.HomeItemDefaultReponsitory;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemStickBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeItemDefaultPresenter implements HomeItemDefaultContract.Presenter {

    private final HomeItemDefaultContract.View mView;

    private final HomeItemDefaultReponsitory mHomeItemDefaultReponsitory;

    /**
     * A status of 0 marks a good result; any other status makes a load report an error and drop
     * that result.
     */
    private static final int STATUS_OK = 0;

    /**
     * Holds the latest full load; each loadAllData call replaces it, so unBind cancels only the
     * newest one.
     */
    private Subscription mSubscribe;

    private Subscription mLocalSubscribe;

    private Subscription mLoadMoreSubscribe;

    HomeItemDefaultPresenter(HomeItemDefaultContract.View view,
                                    HomeItemDefaultReponsitory homeItemDefaultReponsitory) {
        mView = view;
        mHomeItemDefaultReponsitory = homeItemDefaultReponsitory;
        // The presenter registers itself with the view during construction.
        mView.setPresenter(this);

    }

    @Override
    public void start(String type) {
        // The result is ignored here: when offline the network error is shown, yet both loads
        // still start.
        checkNetWork();
        loadLocalData(type);
        // The cached and network loads run at the same time; the network list cancels a cached
        // load that is still in flight.
        loadAllData(type,false);
    }

    private void loadLocalData(String dataType){
        // Created per call and filled by the lambdas below, so each cached load builds its own
        // list.
        List<Object> list = new ArrayList<>();
        // Show cached items first; the topic (if any) is put at the top of the list
        mLocalSubscribe = mHomeItemDefaultReponsitory.loadLocalData(dataType)
                .doOnSubscribe(() -> mView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(resultBean -> {
                    // A non-OK status ends the chain here: no list is shown and the topic lookup
                    // never runs.
                    if (resultBean.getStatus() == STATUS_OK) return true;
                    mView.showDataError();
                    return false;
                })
                .flatMap(resultBean -> {
                    List<HomeItemStickBean> stickBeen = resultBean.getData().getStick();
                    List<HomeItemDataBean> dataBeen = resultBean.getData().getFeedList();
                    // Stick items go before feed items, and a null list is skipped; 2 stick and 10
                    // feed items give 12 entries with the stick ones at 0 and 1.
                    if (stickBeen != null) list.addAll(stickBeen);
                    if (dataBeen != null) list.addAll(dataBeen);
                    // The true value only signals the next step; the io switch after it moves the
                    // topic lookup off the main thread.
                    return Observable.just(true);
                }).observeOn(Schedulers.io())
                .flatMap(aBoolean -> mHomeItemDefaultReponsitory.getLocalTopicData(dataType))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> {
                    // Only these twelve types can get a topic, and only one with an id above 0; it
                    // goes to index 0, so 12 items shift to indexes 1 to 12.
                    switch (dataType) {
                        case "latest":
                        case "hot":
                        case "focus":
                        case "news":
                        case "p2p":
                        case "fund":
                        case "house":
                        case "insurance":
                        case "wages":
                        case "shop":
                        case "bank":
                        case "we_business":
                            TopicBean topicBean = result.getData();
                            if (topicBean != null && topicBean.getId() > 0) {
                                list.add(0,topicBean);
                            }
                            break;
                    }
                    mView.showList(list);
                    return Observable.just(true);
                }).subscribe(aBoolean -> {}
                ,throwable -> throwable.printStackTrace());
    }

    @Override
    public void loadMore(String dataType) {
        // Without a page index, page 1 is requested.
        loadMore(dataType,1);
    }

    @Override
    public void loadMore(String dataType, int pageIndex) {
        // When offline no request is made and the view is told of the network error.
        if (checkNetWork()) loadMoreData(dataType,pageIndex);
        else mView.showNetWorkError();
    }

    @Override
    public void saveUpvoteStatus(String id,int upvoteStatus,int upvoteCount,String dataType) {
        // Handed straight to the repository; the presenter keeps no upvote state.
        mHomeItemDefaultReponsitory.saveUpvoteStatus(id,upvoteStatus,upvoteCount,dataType);
    }

    private void loadMoreData(String dataType,int pageIndex) {

        // Page results go to loadMoreList as feed items only, with no stick items or topic added.
        mLoadMoreSubscribe = mHomeItemDefaultReponsitory.loadMoreHomeItemList(dataType,pageIndex)
                .doOnSubscribe(() -> mView.showLoadMore())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(resultBean -> {
                    if (resultBean.getStatus() == STATUS_OK) return true;
                    mView.showDataError();
                    // A non-OK page shows both the data error and the network error.
                    mView.showNetWorkError();
                    return false;
                })
                .flatMap(resultBean -> {
                    List<HomeItemDataBean> dataBeen = resultBean.getData().getFeedList();
                    mView.loadMoreList(dataBeen);
                    mView.dismissLoadMore();
                    return Observable.just(true);
                }).subscribe(aBoolean -> {

                }, throwable -> {
                    // The load-more indicator is dismissed after a page, on error and on
                    // completion, so it is cleared whichever way the stream ends.
                    mView.dismissLoadMore();
                    mView.showNetWorkError();
                    throwable.printStackTrace();
                },() -> {
                    mView.dismissLoadMore();
                });
    }

    @Override
    public void forceRefresh(String dataType) {
        if (checkNetWork()) {
            // A forced refresh differs from a normal load only in calling forceRefreshData instead
            // of getHomeItemList.
            loadAllData(dataType,true);
        } else {
            mView.showNetWorkError();
        }
    }

    @Override
    public void unBind() {
        // Each subscription is cancelled only if it was set and is still active.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        if (mLocalSubscribe != null && !mLocalSubscribe.isUnsubscribed()) {
            mLocalSubscribe.unsubscribe();
        }
        if (mLoadMoreSubscribe != null && !mLoadMoreSubscribe.isUnsubscribed()) {
            mLoadMoreSubscribe.unsubscribe();
        }
    }

    private boolean checkNetWork() {
        // Callers get the connection state and need not show the offline error themselves.
        boolean net = CommonUtil.isNetworkConnected();
        if (!net) {
            mView.showNetWorkError();
        }
        return net;
    }

    private void loadAllData(String dataType,boolean isForceRefresh) {
        // This subscription is kept, along with the cached load and load-more ones, so unBind
        // cancels them all.
        mSubscribe = loadHomeItemData(dataType,isForceRefresh).subscribe(aBoolean -> {
        }, throwable -> {
            // dismissRefresh runs on both error and completion, so the refresh indicator stops
            // however the load ends.
            mView.dismissRefresh();
            mView.showDataError();
            throwable.printStackTrace();
        },() -> {
            mView.dismissRefresh();
        });
    }

    /**
     * Nothing here runs, not even showLoading, until loadAllData subscribes to the returned
     * Observable.
     */
    private Observable<Boolean> loadHomeItemData(String dataType,boolean isForceRefresh) {
        List<Object> list = new ArrayList<>();

        Observable<ResultBean<HomeItemBean>> observable;
        if (isForceRefresh) {
            observable = mHomeItemDefaultReponsitory.forceRefreshData(dataType);
        } else {
            observable = mHomeItemDefaultReponsitory.getHomeItemList(dataType);
        }

        return  observable.doOnSubscribe(() -> mView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(resultBean -> {
                    if (resultBean.getStatus() == STATUS_OK) return true;
                    mView.showDataError();
                    return false;
                })
                .flatMap(resultBean -> {
                    List<HomeItemStickBean> stickBeen = resultBean.getData().getStick();
                    List<HomeItemDataBean> dataBeen = resultBean.getData().getFeedList();
                    if (stickBeen != null) list.addAll(stickBeen);
                    if (dataBeen != null) list.addAll(dataBeen);
                    return Observable.just(true);
                }).observeOn(Schedulers.io())
                .flatMap(aBoolean -> mHomeItemDefaultReponsitory.getTopicData(dataType))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> {
                    switch (dataType) {
                        case "latest":
                        case "hot":
                        case "focus":
                        case "news":
                        case "p2p":
                        case "fund":
                        case "house":
                        case "insurance":
                        case "wages":
                        case "shop":
                        case "bank":
                        case "we_business":
                            TopicBean topicBean = result.getData();
                            if (topicBean != null && topicBean.getId() > 0) {
                                list.add(0,topicBean);
                            }
                            break;
                    }
                    // Cancelling the cached load before showing this list keeps a slower cached
                    // chain from calling showList afterwards with older data.
                    if (mLocalSubscribe != null && !mLocalSubscribe.isUnsubscribed()) {
                        mLocalSubscribe.unsubscribe();
                    }
                    mView.showList(list);
                    return Observable.just(true);
                });
    }

}
