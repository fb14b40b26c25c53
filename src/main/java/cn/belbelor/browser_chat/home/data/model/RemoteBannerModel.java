/*
 * Gets banners from the network through the shared Retrofit API service and runs each request on
 * the IO scheduler. Its save and delete methods are empty because this model keeps no data.
 */
package cn.belbelor.browser_chat.home.data.model;

import cn.belbelor.browser_chat.home.data.BannerDataResource;
import cn.belbelor.browser_chat.home.data.bean.BannerBean;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 首页Banner远程Model
 */

public class RemoteBannerModel implements BannerDataResource {

    @Override
    public Observable<ResultBean<List<BannerBean>>> getBannerList() {
        return RetrofitHelper.getInstance().getApiService().getBannerList()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResultBean<List<BannerBean>>> forceRefreshData() {
        // Forced refresh makes the same API call as a normal read, so a fresh result here depends
        // only on the repository skipping the cache.
        return RetrofitHelper.getInstance().getApiService().getBannerList()
                .subscribeOn(Schedulers.io());

    }

    @Override
    public void saveBannerList(ResultBean<List<BannerBean>> bannerBeanList) {
    }

    @Override
    public void deleteBannerList() {
    }
}
