/*
 * Declares the banner source operations that the repository and the local and remote models all
 * implement: read, forced reload, save and delete of a wrapped banner list.
 */
package cn.belbelor.browser_chat.home.data;

import cn.belbelor.browser_chat.home.data.bean.BannerBean;

import com.obdaren.app.bean.ResultBean;

import java.util.List;

import rx.Observable;

/**
 * 首页Banner数据源
 */
public interface BannerDataResource {
    Observable<ResultBean<List<BannerBean>>> getBannerList();

    Observable<ResultBean<List<BannerBean>>> forceRefreshData();

    void saveBannerList(ResultBean<List<BannerBean>> bannerBeanList);

    void deleteBannerList();
}
