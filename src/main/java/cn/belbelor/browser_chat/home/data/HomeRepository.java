/*
 * Combines a cache-backed banner model, a network banner model and a network invite model behind
 * both data source interfaces. Banner reads go to the network when it is connected and to the
 * cache otherwise. A non-empty network result replaces the cached copy before it is passed on.
 * Invite data always comes straight from the network. The three models are created once in the
 * constructor and are the only state the repository holds.
 */
package cn.belbelor.browser_chat.home.data;

import cn.belbelor.browser_chat.home.data.bean.BannerBean;
import cn.belbelor.browser_chat.home.data.bean.MyInviteBean;
import cn.belbelor.browser_chat.home.data.model.LocalBannerModel;
import cn.belbelor.browser_chat.home.data.model.RemoteBannerModel;
import cn.belbelor.browser_chat.home.data.model.RemoteMyInviteModel;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.bean.ResultBean;

import java.util.List;

import rx.Observable;

/**
 * 首页数据存储库，本地数据和远程数据。
 */
public class HomeRepository implements BannerDataResource, MyInviteDataResource {

    private final LocalBannerModel mLocalBannerModel;
    private final RemoteBannerModel mRemoteBannerModel;
    private final RemoteMyInviteModel mRemoteMyInviteModel;

    public HomeRepository() {
        mLocalBannerModel = new LocalBannerModel();
        mRemoteBannerModel = new RemoteBannerModel();
        mRemoteMyInviteModel = new RemoteMyInviteModel();
    }

    @Override
    public Observable<ResultBean<List<BannerBean>>> getBannerList() {
        //先判断是否有网络，如果有网络，尝试获取远程数据源数据，远程获取数据为空，只获取本地数据，如果非空，
        //清除本地缓存，存入本地数据。如果没有网络，获取本地数据。
        if (!CommonUtil.isNetworkConnected()) {
            return mLocalBannerModel.getBannerList();
        }
        Observable<ResultBean<List<BannerBean>>> bannerList = mRemoteBannerModel.getBannerList();
        // isEmpty() emits a single boolean after the remote stream completes, so the choice
        // between cache and network data waits for the request to finish.
        return bannerList
                        .isEmpty()
                        .flatMap(isEmpty -> {
                            if (isEmpty) {
                                return mLocalBannerModel.getBannerList();
                            } else {
                                return bannerList
                                        .flatMap(bannerBeanList -> {
                                            // The old entry is removed before the new one is
                                            // written, so the cache only ever holds the latest
                                            // network response.
                                            mLocalBannerModel.deleteBannerList();
                                            mLocalBannerModel.saveBannerList(bannerBeanList);
                                            return Observable.just(bannerBeanList);
                                        });
                            }
                        });
    }

    @Override
    public Observable<ResultBean<List<BannerBean>>> forceRefreshData() {
        // This path skips the connectivity check and never falls back to the cache, so a network
        // error reaches the subscriber.
        return mRemoteBannerModel.forceRefreshData().flatMap(bannerBeanList -> {
            mLocalBannerModel.deleteBannerList();
            mLocalBannerModel.saveBannerList(bannerBeanList);
            return Observable.just(bannerBeanList);
        });
    }

    @Override
    public void saveBannerList(ResultBean<List<BannerBean>> bannerBeanList) {
        // Only the local call has an effect, because the remote model's save does nothing.
        mLocalBannerModel.saveBannerList(bannerBeanList);
        mRemoteBannerModel.saveBannerList(bannerBeanList);
    }

    @Override
    public void deleteBannerList() {
        mLocalBannerModel.deleteBannerList();
        mRemoteBannerModel.deleteBannerList();
    }


    @Override
    public Observable<ResultBean<MyInviteBean>> getMyInviteData() {
        // Invite data has no cache layer, so an offline call fails instead of returning stale
        // data.
        return mRemoteMyInviteModel.getMyInviteData();
    }
}
